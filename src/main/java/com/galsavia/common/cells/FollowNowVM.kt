/*
 * Backs one follow row with a text field and a button. Typing stores the text, and isButtonEnabled
 * is derived from it. The keyboard action and the button both hide the keyboard and pass the row's
 * position to a FollowNowVMListener. configure must run before the keyboard action can fire, since
 * it assigns mEditText and installs both listeners.
 */
package com.galsavia.common.cells

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmFollowNowBinding
import com.galsavia.common.utils.KeyboardUtil

class FollowNowVM() : Cell(R.layout.vm_follow_now, "follownow") {

    @Bindable
    private var mText: String? = null

    val isButtonEnabled: Boolean
        /**
         * Enabled only for non-empty text: null gives false, "" gives false and "a" gives true.
         */
        @Bindable get() = mText?.isNotEmpty() ?: false

    var text: String?
        get() = mText
        set(value) {
            mText = value
            notifyPropertyChanged(12)
        }

    @Bindable
    var isProcessing: Boolean = false
        set(value) {
            // Equal values are ignored, so observers are notified only on a real change.
            if (field == value) return
            field = value
            notifyPropertyChanged(8)
        }

    @Bindable
    private var mButtonEnabled = false

    interface FollowNowVMListener {
        fun keyboardEnterTapped(position: Int, editText: EditText): Boolean
        fun buttonTapped(position: Int)
    }

    override fun configure(payloads: List<Any>) {
        val binding = binding as? VmFollowNowBinding ?: return
        this.mEditText = binding.editText
        // The EditText keeps one watcher: the one an earlier configure added is removed first.
        (binding.editText.getTag(R.id.editText) as? TextWatcher)?.let { binding.editText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                mText = s.toString()
                notifyPropertyChanged(2)
            }
        }
        binding.editText.setTag(R.id.editText, watcher)
        binding.editText.addTextChangedListener(watcher)
        binding.editText.setOnEditorActionListener { _, _, _ ->

            hideKeyboard()

            if (listener !is FollowNowVMListener) return@setOnEditorActionListener false

            val position = position ?: return@setOnEditorActionListener false
            (listener as? FollowNowVMListener)?.keyboardEnterTapped(position, mEditText)

            // The listener's own result is ignored, and the action is consumed whenever the
            // listener was called.
            true
        }
    }

    fun onClickButton(view: View?) {
        // A null position returns before the keyboard is hidden; otherwise the listener, if there
        // is one, runs first.
        val position = position ?: return
        val listener = listener as? FollowNowVMListener
        listener?.buttonTapped(position)
        hideKeyboard()
    }

    private fun hideKeyboard() {
        // Hiding needs an Activity; any other context leaves the keyboard as it is.
        if (context !is Activity) return
        val currentActivity = context as Activity
        KeyboardUtil.hideKeyboard(currentActivity)
    }

    private lateinit var mEditText: EditText

    override fun viewHolderAttached() {
    }
}
