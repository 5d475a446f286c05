package io.bhex.sdk.enums;

/**
 * Kinds of trading pair, as the coinType code of a CoinPairBean: 1 spot, 2 option, 3 futures.
 */
public enum COIN_TYPE {
    COIN_TYPE_BB(1),
    COIN_TYPE_OPTION(2),
    COIN_TYPE_FUTURES(3);

    private final int coinType;

    COIN_TYPE(int coinType) {
        this.coinType = coinType;
    }

    public int getCoinType() {
        return coinType;
    }
}
