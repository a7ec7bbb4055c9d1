package com.calvano.bug.mm;

/**
 * Paid items 1..7, ordered through GameActivity.pay. Items 5 and 7 are bought once and kept in
 * PPData: 5 opens every item, 7 makes timed items give three times.
 */
public final class Message
{
	static final String[] PAYCODE = { "", "30000000000001", "30000000000002", "30000000000003",
			"30000000000004", "30000000000005", "30000000000006", "30000000000007" };
	static int[] PPData = new int[8];
	static int curSend;

	/** Orders item n, unless it is a one-time item already owned. */
	static void send(int n)
	{
		if (!canSendAgian(n))
			return;
		curSend = n;
		GameActivity.pay(PAYCODE[n]);
	}

	static boolean canSendAgian(int n)
	{
		return (n != 5 && n != 7) || PPData[n] == 0;
	}

	/** Gives what curSend promises. */
	static void sendSucess()
	{
		switch (curSend)
		{
		case 1:
			Rank.money += 1000;
			break;
		case 2:
			Rank.money += 2500;
			break;
		case 3:
			Rank.money += 4500;
			break;
		case 4:
			Rank.money += 1200;
			break;
		case 6:
			Rank.bombNum += 5;
			break;
		case 5:
		case 7:
			PPData[curSend] = 1;
			break;
		}
		Record.writeDB();
		GameActivity.me.showToast("购买成功");
	}

	static void sendfaile()
	{
		GameActivity.me.showToast("购买失败");
	}
}
