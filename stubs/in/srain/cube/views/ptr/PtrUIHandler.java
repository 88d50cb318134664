package in.srain.cube.views.ptr;

/**
 * Stand-in for ultra-ptr's PtrUIHandler (in.srain.cube:ultra-ptr): a header that follows the
 * pull and the refresh.
 */
public interface PtrUIHandler {

    /** offset: how far the content is pulled down; refreshOffset: the pull that starts a refresh. */
    void onUIPositionChange(PtrFrameLayout frame, int offset, int refreshOffset);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
