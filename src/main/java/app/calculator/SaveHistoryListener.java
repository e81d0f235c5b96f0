/*
 * On confirmation, clears all equations, shows the empty list in the history view and writes it to
 * storage. A null dialog is accepted so this can be called directly.
 */
package app.calculator;

import android.content.DialogInterface;

class SaveHistoryListener implements DialogInterface.OnClickListener {

	final MainActivityFree mainActivity;

	SaveHistoryListener(MainActivityFree mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (dialogInterface != null) {
			dialogInterface.cancel();
		}
		mainActivity.calculator.clearEquations();
		mainActivity.historyFragment.setEquations(mainActivity.calculator.getEquations());
		HistoryStorage.saveHistory(mainActivity,
				mainActivity.calculator.getEquations());

	}
}
