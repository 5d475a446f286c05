/*
 * Plain public string totals for each account kind, all in the unit named by unit; parse them
 * before adding or comparing.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Totals of every account kind, in unit.
 */
public class AllAssetResponse extends BaseResponse {
    public String unit;
    public String totalAsset;
    public String coinAsset;
    public String futuresCoinAsset;
    public String optionAsset;
    public String optionCoinAsset;
    public String financeAsset;
}
