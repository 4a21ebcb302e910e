/*
 * Runs a thumbnail request and a full request together as one Request, and also acts as their
 * coordinator. Either request may set an image until the full one has a resource. Only the full
 * request may report status changes, and its success clears an unfinished thumbnail. An optional
 * parent coordinator is consulted first in each check and told of success. fullRequest and
 * thumbRequest must be assigned before use, because the methods below dereference them without
 * null checks.
 */
package app.core;

/**
 * 缩略图请求协调器
 * 同时协调缩略图请求和原图请求，原图加载完成时停止缩略图加载
 */
public final class ThumbnailRequestCoordinator
        implements RequestCoordinator, Request {
    private RequestCoordinator parent;
    public Request fullRequest;
    public Request thumbRequest;

    /**
     * @param parent A parent coordinator that is consulted to determine whether or not this
     * coordinator can perform Request operations.
     */
    public ThumbnailRequestCoordinator(RequestCoordinator parent) {
        this.parent = parent;
    }

    /**
     * Empty constructor default to no parent coordinator.
     */
    public ThumbnailRequestCoordinator() {
        this(null);
    }

    @Override
    public final boolean canSetImage(Request requester) {
        // The parent is asked on behalf of this coordinator, not the individual requester.
        boolean isCanSetImage = parent == null || parent.canSetImage(this);
        if (isCanSetImage) {
            // For example, once the full request has a resource, a thumbnail asking to set its
            // image gets false, while the full request still gets true.
            boolean isFullRequester = requester.equals(fullRequest);
            // 已经有原图加载完成，则不再接受缩略图
            return isFullRequester || !fullRequest.isResourceSet();
        }
        return false;
    }

    @Override
    public final boolean canNotifyStatusChanged(Request requester) {
        boolean isCanNotify = parent == null || parent.canNotifyStatusChanged(this);
        if (isCanNotify) {
            boolean isFullRequester = requester.equals(fullRequest);
            // Status changes pass only for the full request, and only while nothing is set here or
            // in the parent; for example, after the thumbnail loads, even the full request gets
            // false.
            boolean isParentLoadCompleted = parent != null && parent.isAnyResourceSet();
            return isFullRequester && !(isParentLoadCompleted || (fullRequest.isResourceSet()
                    || thumbRequest.isResourceSet()));
        }
        return false;
    }

    @Override
    public final boolean isAnyResourceSet() {
        return (parent != null && parent.isAnyResourceSet()) || ((fullRequest.isResourceSet()
                || thumbRequest.isResourceSet()));
    }

    @Override
    public final void onRequestSuccess(Request request) {
        // 如果缩略图加载完成，可能原图或者后续状态还在加载
        if (request.equals(thumbRequest)) {
            // A thumbnail success is not reported to the parent.
            return;
        }
        if (parent != null) {
            // The parent is told that this coordinator, as a whole, succeeded.
            parent.onRequestSuccess(this);
        }
        // 如果原图加载完成，停止缩略图加载
        if (!thumbRequest.isComplete()) {
            thumbRequest.clear();
        }
    }

    @Override
    public final void begin() {
        // Each request starts only if not already running, so a repeated begin does not restart
        // either; the thumbnail is started first.
        if (!thumbRequest.isRunning()) {
            thumbRequest.begin();
        }

        if (!fullRequest.isRunning()) {
            fullRequest.begin();
        }
    }

    @Override
    public final void pause() {
        fullRequest.pause();
        thumbRequest.pause();
    }

    @Override
    public final void clear() {
        thumbRequest.clear();
        fullRequest.clear();
    }

    @Override
    public final boolean isRunning() {
        // Running, cancelled and resource states defer to the full request alone, except
        // completion and resource-set, which accept either request.
        return fullRequest.isRunning();
    }

    @Override
    public final boolean isComplete() {
        return fullRequest.isComplete() || thumbRequest.isComplete();
    }

    @Override
    public final boolean isCancelled() {
        return fullRequest.isCancelled();
    }

    @Override
    public final boolean isResourceSet() {
        return fullRequest.isResourceSet() || thumbRequest.isResourceSet();
    }

    @Override
    public final void recycle() {
        // Recycles both requests, full first.
        fullRequest.recycle();
        thumbRequest.recycle();
    }
}
