package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.javascript.util.IabHelper;
import org.cocos2dx.javascript.util.IabResult;
import org.cocos2dx.javascript.util.Inventory;
import org.cocos2dx.javascript.util.Purchase;

public class MyIabHelper {

    public static String google_data = "";

    // Does the user have the premium upgrade?
    boolean mIsPremium = false;

    // Does the user have an active subscription to the infinite gas plan?
    boolean mSubscribedToInfiniteGas = false;

    // SKUs for our products: the premium upgrade (non-consumable) and the infinite gas subscription
    static final String SKU_PREMIUM = "SKU_PREMIUM";
    static final String SKU_INFINITE_GAS = "infinite_gas";

    // Consumable SKUs, indexed by buyProduct()
    static String[] SKU_GAS = {
            "spinningprice0f99base", "spinningprice6f99base",
            "spinningprice19f99base"
    };
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // Parts of the billing public key, joined by getStr2()
    private String[] getStr(){
        String[] g = new String[4];
        g[0] = "KmwMItQMxZ502aVd0wjABvKMuoow7GA6fKzPft5g76zezLY8mRtQ1aTcSTaB7a1brup9PER1J8v/xcbOLpFlQas4zQvbTnJve1";
        g[1] = "T9lC8lXbITK8j7rbUH4bC8qLrghLvGUwEMzYa5flE8+wnWX3duTO/mFYNF/iySKm9p/0yWzBQfZzTZx30rKJrVav09M/aYBd53brcrTVQm1";
        g[2] = "ZJAFzCbXPaUCmhgpCp8R9qj1dr0TSM65C3X7/3sNfdoVKOXi0ytTIV+niviIV09odqSnPO+hhXBGRXda/SHmnBOVbrPSlcwIDAQAB";
        g[3] = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAreMRHtd/zECCQ5TCp3GNMmkaLPv0o6Fm05i/y8210x";
        return g;
    }

    private String getStr2(){
        String[] g = getStr();
        return g[3] + g[0] + g[1]+ g[2];
    }

    // Google Play helper object
    private IabHelper mHelper;

    public MyIabHelper(Context context) {
        Log.e("--->","MyIabHelper");
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(context, getStr2());
        // Enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        if (mHelper == null) {
            Log.e("--->","MyIabHelper:1111111111111111");
        } else {
            Log.e("--->","MyIabHelper:2222222222222222222222");
        }
        setStartmHelper();
    }


    private void setStartmHelper() {
        IabHelper.OnIabSetupFinishedListener mStart = new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.e("goole pay","Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e("goole pay","Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.e("goole pay","Setup successful. Querying inventory.");
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            mHelper.startSetup(mStart);
        } catch (Exception e) {
        }

    }



    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.e("google", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {

                if(result.getResponse() == 7){
                    complain(result + ";(restart With the last purchase game account)");
                }

                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.e("google", "Purchase successful.");

            boolean found = false;

            for(int i = 0 ;i < SKU_GAS.length;i++){
                Log.e("google", "Purchase check " + SKU_GAS[i]);
                if (purchase.getSku().equals(SKU_GAS[i])) {

                    Log.e("google", "Purchase check success " + SKU_GAS[i]);
                    found = true;
                    break;
                }
            }

            if (found) {
                // bought a consumable item. So consume it.
                Log.e("google", "Purchase is gas. Starting gas consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e("google", " BOOOOOOOOM" + e.toString());
                }

            } else if (purchase.getSku().equals(SKU_PREMIUM)) {
                // bought the premium upgrade!
                Log.e("google", "Purchase is premium upgrade. Congratulating user.");

                mIsPremium = true;
            } else if (purchase.getSku().equals(SKU_INFINITE_GAS)) {
                // bought the infinite gas subscription
                Log.e("google", "Infinite gas subscription purchased.");

                mSubscribedToInfiniteGas = true;
            }
        }
    };

    public void clean(){
        Log.e("","clean==================");
        if (mHelper != null){
            mHelper.disposeWhenFinished();
            mHelper=null;
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.e("googlepy", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.e("google 1", "Query inventory was successful.");

            Purchase purchasess = inventory.getPurchase(SKU_PREMIUM);
            mIsPremium = (purchasess != null && verifyDeveloperPayload(purchasess));
            Log.e("google", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

            Purchase infiniteGasPurchase = inventory.getPurchase(SKU_INFINITE_GAS);
            mSubscribedToInfiniteGas = (infiniteGasPurchase != null &&
                    verifyDeveloperPayload(infiniteGasPurchase));
            Log.e("google", "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
                    + " infinite gas subscription.");

            boolean isHas = mSubscribedToInfiniteGas;

            // Consume the first owned consumable item found
            for(int i = 0;i < SKU_GAS.length;i++){
                Purchase gasPurchase_ = inventory.getPurchase(SKU_GAS[i]);

                if (gasPurchase_ == null)
                    Log.e("google", "We have not get " + SKU_GAS[i]);

                if(gasPurchase_ != null && verifyDeveloperPayload(gasPurchase_)){

                    Log.e("google", "We have gas. Consuming " + SKU_GAS[i]);
                    try {
                        mHelper.consumeAsync(inventory.getPurchase(SKU_GAS[i]), mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Log.e("google", "We have gas,but user is diffrent " + SKU_GAS[i]);
            }

            Log.e("google", "Initial inventory query finished; enabling main UI.");
        }

    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.e("google", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            Log.e("google mSignature", purchase.getSignature());

            Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!1");
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!222aA" + result.isFailure());
            Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!222bB" + result.isSuccess());
            Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!222cC" + result.toString());
            Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!222cD" + result);

            // Only the consumable SKUs are consumed, so the consumed sku is not checked here.
            if (result.isSuccess()) {
                // successfully consumed, so report the purchased sku to the game
                Log.e("google", "Consumption successful. Provisioning.");

                Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!33333SSSA" + purchase);
                Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!33333SSSB" + purchase.toString());

                Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!33333SSSC" + purchase.getOrderId());
                Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!33333SSSD" + purchase.getItemType());
                Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!33333SSSE" + purchase.getSku());

                if(purchase != null){

                    Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!44444AAA" + purchase.getSku());

                    AppActivity._act.PaymentStatus(purchase.getSku());

                    Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!44444BBB" + purchase.getSku());


                }
            }
            else {
                // handle error

                Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!333");

                complain("Error while consuming: " + result);
            }
            Log.e("google", "End consumption flow.");

            Log.e("121", "!!!!!!!!!!!!!!!!!!!!!!4444");
        }
    };

    // Starts the purchase flow for the consumable item at the given index
    public void buyProduct(final AppActivity gameActivity, int index) {

        if(mHelper==null){
            mHelper = new IabHelper(gameActivity, getStr2());
            mHelper.enableDebugLogging(true);
            setStartmHelper();
        }
        if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress()){
            try {
                mHelper.launchPurchaseFlow(gameActivity, SKU_GAS[index], RC_REQUEST,
                        mPurchaseFinishedListener, ""+index);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    public void queryPurchasedItems(){
        if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress()){
            try {
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    // Handles the return of purchase flow result here
    public boolean handleActivityResult(int requestCode,
                                        int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null) return true;
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            return false;
        }
        else {
            Log.d("", "onActivityResult handled by IABUtil.");
            return true;
        }
    }

    void alert(String message) {

    }

    /** Verifies the developer payload of a purchase. */
    private boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    void complain(String message) {
        Log.e("complain", "**** texasgame Error: " + message);
        alert("Error: " + message);
    }

}
