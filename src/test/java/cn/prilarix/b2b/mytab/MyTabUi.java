package cn.prilarix.b2b.mytab;

/** Test helpers of the "my" tab screens. */
final class MyTabUi {
    private MyTabUi() {
    }

    /** A user's tap on a control guarded by AppUtils.isDoubleClick (one wall-clock timestamp per process). */
    static void tap(android.view.View v) {
        cn.prilarix.b2b.TestServer.noDoubleClick();
        v.performClick();
    }

    /** Rows of the list's own adapter in a list that may carry a header or footer view (types other than 0). */
    static int items(android.support.v7.widget.RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 0) n++;
        return n;
    }

}
