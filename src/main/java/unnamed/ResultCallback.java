package unnamed;

public interface ResultCallback {
    void onResult(RangeSelection selection, boolean complete);
}
