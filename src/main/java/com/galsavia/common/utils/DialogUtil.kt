/*
 * Builds and immediately shows AppCompat alert dialogs: plain OK notices, a confirm with a custom
 * action, yes/no questions, item pickers and a single-field text input. Each function returns the
 * dialog already shown, so a caller can keep it and dismiss it later. showInputDialog and
 * fetchFavoritesEmail both delegate to showInputDialogWithInitialText. That function inflates the
 * text input layout, applies a length cap plus an optional filter, and passes text to its callback
 * only after OK is tapped and only when the field is not empty.
 */
package com.galsavia.common.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galsavia.common.R
import com.galsavia.common.databinding.AlertTextInputBinding
import com.obvarex.features.utils.isValidEmail
import java.util.Locale

object DialogUtil {

    /**
     * The OK button has a null listener, so tapping it only closes the dialog; a null title or
     * message is passed straight to the builder.
     */
    fun showOk(context: Context, title: String?, message: String?): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.dialog_button_ok, null)
            .show()
    }

    /**
     * onAction runs only from the action button; the cancel button closes the dialog without any
     * callback.
     */
    fun showActionableOk(
        context: Context,
        title: String,
        message: String,
        action: String,
        onAction: () -> Unit
    ): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(action) { _, _ ->
                onAction()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun showSure(
        context: Context?,
        title: String?,
        message: String?,
        onClickListner: DialogInterface.OnClickListener?
    ): AlertDialog {
        // A null context throws NullPointerException at the !! before any dialog is built; the
        // same holds in pickItem.
        return AlertDialog.Builder(context!!)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(R.string.dialog_button_yes, onClickListner)
            .setNegativeButton(R.string.dialog_button_no, null)
            .show()
    }

    /**
     * The listener's which argument is the index of the tapped entry in items.
     */
    fun pickItem(
        context: Context?,
        title: String?,
        items: Array<CharSequence>?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog {
        return AlertDialog.Builder(context!!)
            .setTitle(title)
            .setItems(items, listener)
            .show()
    }

    fun showInputDialog(
        activity: Activity,
        title: String?,
        hint: String?,
        maxLength: Int,
        okTapped: (String) -> Unit
    ): AlertDialog {
        // Passes null for inputType, infoText and inputFilter; only the length cap applies.
        return showInputDialogWithInitialText(
            activity,
            title,
            hint,
            null,
            maxLength,
            null,
            null,
            null,
            okTapped
        )
    }

    fun showInputDialogWithInitialText(
        activity: Activity,
        title: String?,
        hint: String?,
        initialText: String?,
        maxLength: Int,
        inputType: Int? = null,
        infoText: Pair<String, String>? = null,
        inputFilter: InputFilter? = null,
        okTapped: (String) -> Unit
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)

        val binding = AlertTextInputBinding.inflate(activity.layoutInflater).apply {
            textInputLayout.hint = hint
            input.setText(initialText)
            // When inputType is null, the input keeps the type set by the inflated layout.
            inputType?.let {
                input.inputType = it
            }
            // The pair's first string goes to the main info view and the second to the secondary
            // one; a null pair hides the whole wrapper.
            if (infoText == null) {
                infoTextWrapper.visibility = View.GONE
            } else {
                infoTextWrapper.visibility = View.VISIBLE
                infoTextView.text = infoText.first
                secondaryInfoTextView.text = infoText.second
            }
        }
        // The length cap always applies, together with inputFilter when one is given.
        EditTextUtil.setEditTextMaxLengthAlongWithGivenFilter(
            binding.input,
            maxLength,
            inputFilter
        )
        builder.setView(binding.root)
        // The dialog is dismissed before the text is read, and empty text is dropped without a
        // callback, so clearing the field and tapping OK does nothing; a single space is not empty
        // and still reaches okTapped.
        builder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _ ->
            dialog.dismiss()
            val text = binding.input.text.toString()
            if (text.isNotEmpty()) {
                okTapped(text)
            }
        }
        // cancel rather than dismiss, so any cancel listener on the dialog also fires.
        builder.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _ ->
            dialog.cancel()
        }
        return builder.show()
    }

    fun fetchFavoritesEmail(activity: Activity, currentEmail: String?, onSet: (String) -> Unit) {
        // Caps the address at 200 characters.
        showInputDialogWithInitialText(activity, activity.getString(R.string.dialog_fav_email_title), activity.getString(R.string.placeholder_fav_email),
            currentEmail, 200, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, Pair(activity.getString(R.string.dialog_fav_email_info),
                activity.getString(R.string.dialog_fav_email_secondary_info)), null) {
            // Only text that passes isValidEmail reaches onSet; otherwise a toast is shown, and
            // because the dialog is already gone, the user has to reopen it to try again.
            if (it.isValidEmail()) {
                // Stored lowercased with the root locale, so the same address typed in different
                // case maps to one value.
                onSet(it.lowercase(Locale.ROOT))
            } else {
                Toast.makeText(activity, activity.getString(R.string.invalid_email), Toast.LENGTH_LONG).show()
            }
        }
    }
}
