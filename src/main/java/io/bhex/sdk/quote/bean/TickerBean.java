package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * 24h ticker of a symbol: s symbol id, t time (ms), c close (last), o open, h high, l low, v volume.
 */
public class TickerBean implements Serializable {
    private String s;
    private long t;
    private String c;
    private String o;
    private String h;
    private String l;
    private String v;

    public String getS() { return s; }
    public void setS(String s) { this.s = s; }
    public long getT() { return t; }
    public void setT(long t) { this.t = t; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getO() { return o; }
    public void setO(String o) { this.o = o; }
    public String getH() { return h; }
    public void setH(String h) { this.h = h; }
    public String getL() { return l; }
    public void setL(String l) { this.l = l; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
}
