/*
 * Stand-in for the outside billing SDK's listener (the SDK can't be had here): the callbacks
 * that GameActivity's listener overrides.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener
{
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap hashMap);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap hashMap);

	void onUnsubscribeFinish(int code);
}
