/*
 * Stand-in for the carrier game-billing SDK (cn.cmgame.billing.api.GameInterface), which can't be
 * had here. It answers unpaid: every purchase fails (code 2) and nothing is ever activated, so the
 * game's trial, activation and pay points stay in force. "More games" shows nothing; exit asks
 * the player with a two-button dialog on the UI thread.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	/** Purchase result, delivered once per doBilling: 1 paid, 2 failed, any other code cancelled. */
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	/** The player's answer to the exit dialog. */
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static String gameName;

	/** No billing service to connect to; the game name titles the exit dialog. */
	public static void initializeApp(Activity activity, String game, String cp, String tel, Object p5, Object p6) {
		gameName = game;
	}

	/** No payment can be made here: the answer is failure, on the calling thread. */
	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(2, billingIndex, null);
	}

	/** Nothing is ever bought, so no item is activated. */
	public static boolean getActivateFlag(String billingIndex) {
		return false;
	}

	/** The sound choice defaults to on. */
	public static boolean isMusicEnabled() {
		return true;
	}

	/** There is no game catalogue to open. */
	public static void viewMoreGames(Context context) {
	}

	/** Shows the exit confirmation (from any thread) and answers on the UI thread. */
	public static void exit(final Activity activity, final GameExitCallback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(gameName);
				builder.setMessage("确定要退出游戏吗？");
				builder.setCancelable(false);
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callback.onConfirmExit();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callback.onCancelExit();
					}
				});
				builder.create().show();
			}
		});
	}
}
