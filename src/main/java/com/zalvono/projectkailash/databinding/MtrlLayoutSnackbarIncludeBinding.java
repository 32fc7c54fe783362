/*
 * Binds the mtrl_layout_snackbar_include layout, a Material SnackbarContentLayout root holding a
 * ProgressBar, an action Button and a message TextView. The inflate overloads create the tree,
 * then bind resolves progress, snackbar_action and snackbar_text in that order. It constructs the
 * holder only when all three are present. The instance keeps final references and no other state.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.zalvono.projectkailash.R;

public final class MtrlLayoutSnackbarIncludeBinding implements ViewBinding {
    @NonNull
    private final SnackbarContentLayout rootView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button snackbarAction;

    @NonNull
    public final TextView snackbarText;

    private MtrlLayoutSnackbarIncludeBinding(@NonNull SnackbarContentLayout rootView,
            @NonNull ProgressBar progress, @NonNull Button snackbarAction,
            @NonNull TextView snackbarText) {
        this.rootView = rootView;
        this.progress = progress;
        this.snackbarAction = snackbarAction;
        this.snackbarText = snackbarText;
    }

    @Override
    @NonNull
    public SnackbarContentLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MtrlLayoutSnackbarIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MtrlLayoutSnackbarIncludeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent for layout params but attaches separately, so the returned root is
        // the snackbar layout itself. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.mtrl_layout_snackbar_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MtrlLayoutSnackbarIncludeBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // A failed lookup stores its id and breaks out past the constructor. With progress present
        // but snackbar_action and snackbar_text both absent, the message names snackbar_action,
        // since lookup stops there.
        missingId: {
            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                id = R.id.progress;
                break missingId;
            }

            Button snackbarAction = ViewBindings.findChildViewById(rootView, R.id.snackbar_action);
            if (snackbarAction == null) {
                id = R.id.snackbar_action;
                break missingId;
            }

            TextView snackbarText = ViewBindings.findChildViewById(rootView, R.id.snackbar_text);
            if (snackbarText == null) {
                id = R.id.snackbar_text;
                break missingId;
            }

            return new MtrlLayoutSnackbarIncludeBinding((SnackbarContentLayout) rootView, progress,
                    snackbarAction, snackbarText);
        }
        // Turns the id into a name like com.zalvono.projectkailash:id/progress for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
