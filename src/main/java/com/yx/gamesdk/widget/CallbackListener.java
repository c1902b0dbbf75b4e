/*
 * Base class for callbacks that receive a tag and typed data through callback, and that also carry
 * a separate string result and a destroyed flag. The result and flag methods only store and return
 * values, so checking isDestroy is left to whoever holds the listener.
 */
package com.yx.gamesdk.widget;

/**
 * 回调监听器
 */
public abstract class CallbackListener<T> {

    /**
     * 是否销毁
     */
    private boolean destroy = false;
    /**
     * 回调接受到的返回值
     */
    private String mResult;

    /**
     * 设置回调返回值
     */
    public void setResult(String result) {
        this.mResult = result;
    }

    /**
     * 获取回调返回值
     *
     * @return 返回值
     */
    public String getResult() {
        return mResult;
    }

    /**
     * 销毁
     */
    public void destroy() {
        this.destroy = true;
    }

    /**
     * 是否销毁
     */
    public boolean isDestroy() {
        return destroy;
    }

    /**
     * The only abstract member; subclasses decide what the tag and data mean.
     */
    public abstract void callback(int tag, T data);
}
