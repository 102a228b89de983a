/*
 * Backs one text-entry row: it keeps the entered text, a hint, a length limit and editor settings
 * for data binding, and reports edits to an EditTextVMListener. configure assigns editText and
 * attaches a single text watcher and an editor-action listener to the bound EditText. The watcher
 * stores typed text and reports each change, and it reports the start of editing once per run. The
 * keyboard action ends the run.
 */
package com.galsavia.common.cells

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmEdittextBinding

class EditTextVM(
    key: Any,
    placeholer: String,
    initialText: String?
) : Cell(R.layout.vm_edittext, key) {

    val hint = placeholer
    var maxLength = 35

    var editorInfo = 6

    @Bindable
    private var mText = initialText
    var text: String?
        get() = mText
        set(value) {
            // Programmatic changes such as clear() notify data binding, but typing does not,
            // because the watcher writes mText directly.
            mText = value
            notifyPropertyChanged(12)
        }

    /**
     * Assigned only in configure; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editText: EditText
        private set
    var isSubItem = false

    /**
     * Set to true once editTextEditingStarted has fired, and cleared by the editor action, so the
     * first edit after the keyboard action reports a fresh start.
     */
    private var mEditingStartedInformed = false

    fun clear() {
        text = ""
    }

    interface EditTextVMListener {
        fun keyboardEnterTapped(position: Int, editText: EditText): Boolean
        fun editTextChanged(position: Int, editText: EditText)
        fun editTextEditingStarted(position: Int, editText: EditText)
    }

    override fun configure(payloads: List<Any>) {
        val binding = binding as? VmEdittextBinding ?: return
        this.editText = binding.editText

        // The EditText keeps one watcher: the one an earlier configure (of this or another cell)
        // added is removed first.
        (binding.editText.getTag(R.id.editText) as? TextWatcher)?.let { binding.editText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // A recycled row gets the next cell's text before that cell's configure runs.
                if (binding.cell !== this@EditTextVM) return
                // The text is stored even when position is null; only the listener calls are
                // skipped.
                mText = s.toString()
                val position = position ?: return
                (listener as? EditTextVMListener)?.editTextChanged(position, editText)
                if (!mEditingStartedInformed) {
                    (listener as? EditTextVMListener)?.editTextEditingStarted(
                        position,
                        editText
                    )
                    mEditingStartedInformed = true
                }
            }
        }
        binding.editText.setTag(R.id.editText, watcher)
        binding.editText.addTextChangedListener(watcher)
        binding.editText.setOnEditorActionListener { v, actionId, event ->
            mEditingStartedInformed = false
            // Returns the listener's answer; with no position or no EditTextVMListener it returns
            // false, so the action is not consumed.
            position?.let {
                (listener as? EditTextVMListener)?.keyboardEnterTapped(it, editText)
            } ?: false
        }
    }

    override fun viewHolderAttached() {

    }
}
