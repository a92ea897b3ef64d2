package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.ConfirmDialog;

/**
 * The member page's no-comment dialog listener: the single button dismisses the dialog
 */
final class CommentDialogListener extends NoCommentDialogListener {

    CommentDialogListener(final CircleLayout1ShowOtherUserFragment fragment, final ConfirmDialog dialog) {
        super(fragment, dialog);
    }
}
