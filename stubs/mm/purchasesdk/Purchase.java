/*
 * Stand-in for the outside billing SDK (the SDK can't be had here). It takes no money and
 * answers every order unpaid through onBillingFinish with a failure code. Only a test's own call
 * to setAnswerPaid makes it answer paid (code 102 with the order's "Paycode").
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase
{
	public static final int BILL_ORDER_OK = 102;
	public static final int BILL_ORDER_FAIL = 401;
	private static Purchase instance;
	private static boolean answerPaid;

	public static Purchase getInstance()
	{
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	/** For tests only: whether later orders are answered paid. */
	public static void setAnswerPaid(boolean paid)
	{
		answerPaid = paid;
	}

	public void setAppInfo(String appId, String appKey)
	{
	}

	public void init(Context context, OnPurchaseListener listener)
	{
		listener.onInitFinish(0);
	}

	public String order(Context context, String paycode, OnPurchaseListener listener)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		if (answerPaid)
		{
			map.put("Paycode", paycode);
			listener.onBillingFinish(BILL_ORDER_OK, map);
		}
		else
			listener.onBillingFinish(BILL_ORDER_FAIL, map);
		return paycode;
	}
}
