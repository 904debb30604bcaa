/*
 * Runs in-app purchases through the Google Play Billing client and reports each outcome to a
 * PayCallback as a PayResult status code. startConnection must run first: it builds the client,
 * and once setup succeeds it loads product details and replays owned purchases through
 * handlePurchase. pay looks up the loaded details, records the caller's callback and app order id
 * for the product, launches the purchase screen and saves a GooglePayInfo record. The purchase
 * then comes back through onPurchasesUpdated to handlePurchase, which takes the app order id from
 * memory or, when memory has none, from that saved record. notifyConsume consumes the purchase and
 * deletes the record.
 */
package com.bralavan.connect.pay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.Logger;
import com.bralavan.connect.pay.entry.PayResult;

import app.storage.KeyValueStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GooglePay implements PayChannel {
    public static final String TAG = "Pay--GooglePay:";
    /**
     * Callback from startConnection; it receives cancel and error results, plus any purchase whose
     * product has no callback registered by pay.
     */
    private PayCallback payCallback;

    private BillingClient billingClient;

    /**
     * Only onProductDetailsResponse fills this list and pay reads it, so a pay call before the
     * first response sees it empty and reports 8000.
     */
    private List<ProductDetails> productDetailsList = new ArrayList<>();

    /**
     * Both maps are keyed by Google product id and written by pay. ConcurrentHashMap rejects null
     * keys and values, so productId and bralavanOrderId must be non-null when pay registers them.
     */
    private Map<String, PayCallback> pendingCallbacks = new ConcurrentHashMap<>();
    private Map<String, String> orderIdsByProduct = new ConcurrentHashMap<>();

    /**
     * Built once from the user id current at construction, so each user's saved order record has
     * its own key; for example, user 42 gives 42_googlepayinfo.
     */
    private String payInfoKey = BaseApplication.getInstance().getUserInfo().userId + "_googlepayinfo";

    public GooglePay() {
    }

    @Override
    public void startConnection(Activity activity, List<String> productIds, PayCallback callback) {
        payCallback = callback;
        Logger.logFormatted(TAG, "startConnection productIds => " + productIds);
        // Every purchase result from the billing screen reaches onPurchasesUpdated through this
        // listener.
        billingClient = BillingClient.newBuilder(activity)
                .setListener((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases))
                .enablePendingPurchases()
                .build();

        BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.logFormatted(TAG, "onBillingSetupFinished => " + billingResult);
                // The queries run only after a successful setup; with any other code nothing is
                // loaded, and pay will report 8000.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(productIds);
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; no reconnect is attempted.
                Logger.logFormatted(TAG, "onBillingServiceDisconnected");
            }
        };
        billingClient.startConnection(stateListener);
    }

    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        Logger.logFormatted(TAG, "onPurchasesUpdated => billingResult: %s %s purchases: %s",
                billingResult, billingResult.getResponseCode(), purchases);
        // An OK code with a null list falls through to the last branch and reports 7002.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            PayResult payResult = new PayResult();
            payResult.resultStatus = "7001";
            payCallback.onPayResult(payResult);
        } else {
            PayResult payResult = new PayResult();
            payResult.resultStatus = "7002";
            payCallback.onPayResult(payResult);
        }
    }

    @Override
    public void endConnection() {
        Logger.logFormatted(TAG, "endConnection");
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * extraInfo must be a Map holding a Purchase under purchase and its product id under
     * productId, which is the shape handlePurchase puts in PayResult.extra. A non-Map throws
     * ClassCastException, and a missing purchase fails inside processConsume.
     */
    @Override
    public void notifyConsume(Object extraInfo) {
        Map map = (Map) extraInfo;
        String productId = (String) map.get("productId");
        processConsume((Purchase) map.get("purchase"));
        GooglePayInfo googlePayInfo = KeyValueStore.getParcelable(payInfoKey, GooglePayInfo.class, null);
        Logger.logFormatted(TAG, "notifyConsume extraInfo:%s googlePayInfo:%s", extraInfo, googlePayInfo);
        // The saved record is dropped only when it belongs to the consumed product, so a record
        // for another product stays.
        if (googlePayInfo != null && productId != null && productId.equals(googlePayInfo.googleProductId)) {
            KeyValueStore.remove(payInfoKey);
            Logger.logFormatted(TAG, "notifyConsume remove");
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Only the first product of the purchase is used, just as pay launches one product per
        // flow.
        String productId = purchase.getProducts().get(0);
        String bralavanOrderId = orderIdsByProduct.get(productId) == null ? "" : orderIdsByProduct.get(productId);
        PayCallback pendingPayResult = pendingCallbacks.get(productId);
        Logger.logFormatted(TAG, "handlePurchase productId:%s bralavanOrderId: %s purchase:%s", productId, bralavanOrderId, purchase);
        //bralavanOrderId为空时,取保存的值
        if (TextUtils.isEmpty(bralavanOrderId)) {
            // Fallback for when pay's map has no order id, as when queryPurchases replays a
            // purchase on a new instance. A stored record with the same Google order id, or else
            // the same product id, supplies the app order id. For example, a record
            // {googleProductId p1, appOrderId A} and a purchase of p1 give A; with no match the id
            // stays empty.
            GooglePayInfo googlePayInfo = KeyValueStore.getParcelable(payInfoKey, GooglePayInfo.class, null);
            if (googlePayInfo != null) {
                if (purchase.getOrderId().equals(googlePayInfo.googleOrderId)) {
                    bralavanOrderId = googlePayInfo.appOrderId;
                    Logger.logFormatted(TAG, "handlePurchase googleOrderId equal");
                } else if (productId.equals(googlePayInfo.googleProductId)) {
                    bralavanOrderId = googlePayInfo.appOrderId;
                    Logger.logFormatted(TAG, "handlePurchase googleOrderId equal");
                }
            }
            Logger.logFormatted(TAG, "handlePurchase bralavanOrderId == null googlePayInfo: %s", googlePayInfo);
        } else {
            // When an order id is known in memory, the saved record for the same product gets this
            // purchase's Google order id, so a later replay can match it by order id.
            GooglePayInfo googlePayInfo = KeyValueStore.getParcelable(payInfoKey, GooglePayInfo.class, null);
            if (googlePayInfo != null) {
                if (productId.equals(googlePayInfo.googleProductId)){
                    googlePayInfo.googleOrderId = purchase.getOrderId();
                    KeyValueStore.putParcelable(payInfoKey, googlePayInfo);
                }
            }
        }
        // If pay registered no callback for this product, the result goes to the startConnection
        // callback.
        if (pendingPayResult == null) {
            pendingPayResult = payCallback;
        }
        Map<String, Object> extraInfo = new HashMap<>();
        PayResult payResult = new PayResult();
        // 9000 marks a completed purchase; the extra map carries the purchase and productId that
        // notifyConsume later needs.
        payResult.resultStatus = "9000";
        payResult.extra = extraInfo;
        extraInfo.put("purchase", purchase);
        extraInfo.put("purchaseToken", purchase.getPurchaseToken());
        extraInfo.put("googleOrderId", purchase.getOrderId());
        // Appending an empty string turns a null order id into the text null rather than a null
        // value.
        extraInfo.put("bralavanOrderId", bralavanOrderId + "");
        extraInfo.put("productId", productId + "");
        pendingPayResult.onPayResult(payResult);
    }

    private void processConsume(Purchase purchase) {
        Logger.logFormatted(TAG, "processConsume start => " + purchase);
        // Consumption is asynchronous, and onConsumeResponse only logs success, so a failed
        // consume is not reported to any callback.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener = (billingResult, s) -> onConsumeResponse(billingResult, s);
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    private static void onConsumeResponse(BillingResult billingResult, String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.logFormatted(TAG, "processConsume end => " + billingResult);
        }
    }

    public void queryProductDetails(List<String> productIds) {
        Logger.logFormatted(TAG, "queryProductDetails start => " + productIds);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Every id is queried as an in-app (one-time) product type.
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                    .setProductType("inapp").build());
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, productDetailsList) ->
                        onProductDetailsResponse(billingResult, productDetailsList));
    }

    private void onProductDetailsResponse(BillingResult billingResult, List list) {
        Logger.logFormatted(TAG, "queryProductDetails end => %s %s", billingResult, list);
        // Clearing first makes the list hold only the latest query's results.
        productDetailsList.clear();
        productDetailsList.addAll(list);
    }

    public void queryPurchases() {
        Logger.logFormatted(TAG, "queryPurchases start");
        // Owned in-app purchases are passed through handlePurchase, so each one is reported to a
        // callback again.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp")
                .build(), (billingResult, list) -> onPurchasesResponse(billingResult, list));
    }


    private void onPurchasesResponse(BillingResult billingResult, List list) {
        Logger.logFormatted(TAG, "queryPurchases end. %s", billingResult);
        for (Purchase purchase : (List<Purchase>) list) {
            handlePurchase(purchase);
        }
    }

    /**
     * Returns true only when the purchase screen launched; the purchase outcome arrives later
     * through onPurchasesUpdated.
     */
    private boolean launchBillingFlow(Activity activity, ProductDetails productDetails) {
        Logger.logFormatted(TAG, "launchBillingFlow => productDetails: %s", productDetails);
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build());

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        Logger.logFormatted(TAG, "launchBillingFlow => billingResult: %s", billingResult);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public void pay(Activity activity, Map<String, Object> param, PayCallback payCallback) {
        String productId = (String) param.get("productId");
        String bralavanOrderId = (String) param.get("bralavanOrderId");
        String appProductId = (String) param.get("appProductId");
        Logger.logFormatted(TAG, "pay => productId: %s " +
                        "bralavanOrderId: %s " +
                        "appProductId: %s " +
                        "productDetailsList: %s",
                productId, bralavanOrderId, appProductId, productDetailsList);
        // 8000 means no product details have loaded; 8001 below means the requested product is not
        // among them.
        if (productDetailsList.isEmpty()) {
            PayResult payResult = new PayResult();
            payResult.resultStatus = "8000";
            payCallback.onPayResult(payResult);
        } else {
            ProductDetails productDetails = null;
            // The loop keeps the last entry whose id matches productId.
            for (ProductDetails productInfo : productDetailsList) {
                if (productInfo.getProductId().equals(productId)) {
                    productDetails = productInfo;
                }
            }
            if (productDetails != null) {
                // The callback and order id are registered before launching so that handlePurchase
                // can find them when the result arrives.
                pendingCallbacks.put(productId, payCallback);
                orderIdsByProduct.put(productId, bralavanOrderId);
                if (launchBillingFlow(activity, productDetails)) {
                    // The record is saved only if the screen launched; its Google order id stays
                    // unset until handlePurchase fills it in.
                    GooglePayInfo googlePayInfo = new GooglePayInfo();
                    googlePayInfo.appOrderId = bralavanOrderId;
                    googlePayInfo.appProductId = appProductId;
                    googlePayInfo.googleProductId = productId;
                    KeyValueStore.putParcelable(payInfoKey, googlePayInfo);
                    Logger.logFormatted(TAG, "pay => save %s", payInfoKey);
                }
            } else {
                PayResult payResult = new PayResult();
                payResult.resultStatus = "8001";
                payCallback.onPayResult(payResult);
            }
        }
    }

    /**
     * Saved pending-order record that links the app's order and product ids to Google's; it is
     * stored as a Parcelable through KeyValueStore and read back by handlePurchase and
     * notifyConsume.
     */
    public static class GooglePayInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;
        //应用商品ID
        String appProductId;
        //Google Play商品ID
        String googleProductId;
        //应用订单ID
        String appOrderId;
        //Google订单ID
        String googleOrderId;

        public GooglePayInfo() {
        }

        /**
         * Reads the four strings in the same order that writeToParcel writes them; changing one
         * order without the other swaps fields.
         */
        protected GooglePayInfo(Parcel in) {
            appProductId = in.readString();
            googleProductId = in.readString();
            appOrderId = in.readString();
            googleOrderId = in.readString();
        }

        public static final Creator<GooglePayInfo> CREATOR = new Creator<GooglePayInfo>() {
            @Override
            public GooglePayInfo createFromParcel(Parcel in) {
                return new GooglePayInfo(in);
            }

            @Override
            public GooglePayInfo[] newArray(int size) {
                return new GooglePayInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appProductId);
            dest.writeString(googleProductId);
            dest.writeString(appOrderId);
            dest.writeString(googleOrderId);
        }

        @Override
        public String toString() {
            return "GooglePayInfo{" +
                    "appProductId='" + appProductId + '\'' +
                    ", googleProductId='" + googleProductId + '\'' +
                    ", appOrderId='" + appOrderId + '\'' +
                    ", googleOrderId='" + googleOrderId + '\'' +
                    '}';
        }
    }
}
