/*
 * One tick of the exit countdown, run on the manager's handler: it reschedules itself, decrements
 * the shared counter, and on reaching zero stops, cancels the dialog and notifies the callback.
 */
package app.calculator;

class CountdownRunnable implements Runnable {
    final ExitDialogManager manager;

    CountdownRunnable(ExitDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // It reposts before doing anything else, so the removeCallbacks below is what ends the
            // loop.
            manager.handler.postDelayed(this, manager.intervalMillis);
            manager.countdown--;
            if (manager.countdown < 1) {
                manager.handler.removeCallbacks(manager.countdownRunnable);
                if (ExitDialogManager.dialog != null)
                    ExitDialogManager.dialog.cancel();
                if (manager.callback != null) manager.callback.onCountdownEnd();
            }
            manager.countdownText.setText(manager.countdown + "秒后自动退出，返回键取消");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
