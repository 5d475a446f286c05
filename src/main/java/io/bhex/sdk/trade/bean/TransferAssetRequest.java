/*
 * Data for an asset transfer between account kinds, with snake_case public fields.
 */
package io.bhex.sdk.trade.bean;

/**
 * source_type/target_type take ACCOUNT_TYPE.getRequestParam().
 */
public class TransferAssetRequest {
    public String token_id;
    public String quantity;
    public String source_type;
    public String target_type;
}
