/*
 * Plain holder of four switches read from the server config; ConfigBean.FunctionsBean extends it
 * with one more switch.
 */
package io.bhex.sdk.config.bean;

/**
 * Switches of the optional account kinds; true means the function is turned off.
 */
public class BasicFunctionsConfig {
    /**
     * Unset switches default to false, which here means the function stays on.
     */
    private boolean future;
    private boolean margin;
    private boolean option;
    private boolean bonus;

    public boolean isFuture() { return future; }
    public void setFuture(boolean future) { this.future = future; }
    public boolean isMargin() { return margin; }
    public void setMargin(boolean margin) { this.margin = margin; }
    public boolean isOption() { return option; }
    public void setOption(boolean option) { this.option = option; }
    public boolean isBonus() { return bonus; }
    public void setBonus(boolean bonus) { this.bonus = bonus; }
}
