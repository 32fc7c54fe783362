/*
 * Binds the fragment_login layout: a FrameLayout root with EditTexts for address, account and
 * password, matching label TextViews, an is-https group, and login, history and settings controls.
 * bind looks up twelve ids in alphabetical order of their names and builds the binding only if all
 * are present. The first absent id ends the search with a NullPointerException giving its resource
 * name. The root itself fills loginLayout, so that field and getRoot return the same FrameLayout.
 */
package com.zalvono.projectkailash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.projectkailash.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a ConstraintLayout, not a Button. The is-https ImageView and TextView are separate
   * fields, found from the root rather than through this view.
   */
  @NonNull
  public final ConstraintLayout btnIsHttps;

  /**
   * Declared as a TextView, so a Button at this id still binds, since Button extends TextView. Any
   * view that is not a TextView fails the cast.
   */
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final FrameLayout btnLoginHistory;

  @NonNull
  public final FrameLayout btnLoginSettings;

  @NonNull
  public final EditText editTextAccount;

  @NonNull
  public final EditText editTextAddressOrQuickconnectId;

  /**
   * Holds the typed password as ordinary EditText text; this class only exposes the view and never
   * reads it.
   */
  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewIsHttps;

  /**
   * Not looked up by id: bind sets it to the root itself, so it always equals getRoot().
   */
  @NonNull
  public final FrameLayout loginLayout;

  @NonNull
  public final TextView textViewAccount;

  @NonNull
  public final TextView textViewAddressOrQuickconnectId;

  @NonNull
  public final TextView textViewIsHttps;

  @NonNull
  public final TextView textViewPassword;

  private FragmentLoginBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout btnIsHttps, @NonNull TextView btnLogin,
      @NonNull FrameLayout btnLoginHistory, @NonNull FrameLayout btnLoginSettings,
      @NonNull EditText editTextAccount, @NonNull EditText editTextAddressOrQuickconnectId,
      @NonNull EditText editTextPassword, @NonNull ImageView imageViewIsHttps,
      @NonNull FrameLayout loginLayout, @NonNull TextView textViewAccount,
      @NonNull TextView textViewAddressOrQuickconnectId, @NonNull TextView textViewIsHttps,
      @NonNull TextView textViewPassword) {
    this.rootView = rootView;
    this.btnIsHttps = btnIsHttps;
    this.btnLogin = btnLogin;
    this.btnLoginHistory = btnLoginHistory;
    this.btnLoginSettings = btnLoginSettings;
    this.editTextAccount = editTextAccount;
    this.editTextAddressOrQuickconnectId = editTextAddressOrQuickconnectId;
    this.editTextPassword = editTextPassword;
    this.imageViewIsHttps = imageViewIsHttps;
    this.loginLayout = loginLayout;
    this.textViewAccount = textViewAccount;
    this.textViewAddressOrQuickconnectId = textViewAddressOrQuickconnectId;
    this.textViewIsHttps = textViewIsHttps;
    this.textViewPassword = textViewPassword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Worked case: if only edit_text_password is absent, six lookups succeed. The break then
      // carries id = R.id.edit_text_password to the message.
      id = R.id.btn_is_https;
      ConstraintLayout btnIsHttps = ViewBindings.findChildViewById(rootView, id);
      if (btnIsHttps == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_history;
      FrameLayout btnLoginHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginHistory == null) {
        break missingId;
      }

      id = R.id.btn_login_settings;
      FrameLayout btnLoginSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSettings == null) {
        break missingId;
      }

      id = R.id.edit_text_account;
      EditText editTextAccount = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccount == null) {
        break missingId;
      }

      id = R.id.edit_text_address_or_quickconnect_id;
      EditText editTextAddressOrQuickconnectId = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddressOrQuickconnectId == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.image_view_is_https;
      ImageView imageViewIsHttps = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIsHttps == null) {
        break missingId;
      }

      // No lookup and no change to id happen here. This cast runs before the four text_view
      // lookups, so a root that is not a FrameLayout throws a ClassCastException even when one of
      // those views is also missing.
      FrameLayout loginLayout = (FrameLayout) rootView;

      id = R.id.text_view_account;
      TextView textViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewAccount == null) {
        break missingId;
      }

      id = R.id.text_view_address_or_quickconnect_id;
      TextView textViewAddressOrQuickconnectId = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddressOrQuickconnectId == null) {
        break missingId;
      }

      id = R.id.text_view_is_https;
      TextView textViewIsHttps = ViewBindings.findChildViewById(rootView, id);
      if (textViewIsHttps == null) {
        break missingId;
      }

      id = R.id.text_view_password;
      TextView textViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewPassword == null) {
        break missingId;
      }

      // All children plus the root are passed by position, and the constructor's parameter order
      // matches this argument order. Adding a view means extending both in step.
      return new FragmentLoginBinding((FrameLayout) rootView, btnIsHttps, btnLogin, btnLoginHistory,
          btnLoginSettings, editTextAccount, editTextAddressOrQuickconnectId, editTextPassword,
          imageViewIsHttps, loginLayout, textViewAccount, textViewAddressOrQuickconnectId,
          textViewIsHttps, textViewPassword);
    }
    // getResourceName resolves the R.id constant held in id to a name such as
    // package:id/text_view_password for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
