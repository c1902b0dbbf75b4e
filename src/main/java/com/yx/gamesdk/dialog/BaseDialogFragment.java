package com.yx.gamesdk.dialog;

/**
 * Base of the SDK's dialogs: the same as BaseCustomDialogFragment, whose mContext is the Activity
 * the dialog is attached to.
 */
public abstract class BaseDialogFragment extends BaseCustomDialogFragment {
}
