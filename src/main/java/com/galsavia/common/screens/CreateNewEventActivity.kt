/*
 * Collects an event name and opens SelectEventPackActivity with that name passed under EVENT_NAME.
 * Each text change updates isTextEntered and invalidates the options menu, so onCreateOptionsMenu
 * runs again and enables the Next item only while the field holds text. Both the Next item and the
 * keyboard action lead to proceed, which hides the error, dismisses the keyboard and starts the
 * next screen. The keyboard action shows the error instead when the field is empty.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.widget.Toolbar
import com.galsavia.common.R
import com.galsavia.common.databinding.ActivityCreateNewEventBinding
import com.galsavia.common.utils.KeyboardUtil

class CreateNewEventActivity : BaseActivity() {
    private lateinit var binding: ActivityCreateNewEventBinding
    private lateinit var eventNameEditText: EditText
    private lateinit var tvDisplayError: TextView

    /**
     * Tracks whether the field is non-empty and is read only when the menu is rebuilt.
     */
    private var isTextEntered = false
    private var mNextMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateNewEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "Create Event"

        initUI()
    }

    private fun initUI() {
        val toolbar: Toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Home shows a close icon, and selecting it hides the keyboard and finishes this screen.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_inbuilt_close_white_24px)

        tvDisplayError = binding.tvDisplayError
        eventNameEditText = binding.enterEventName
        eventNameEditText.setOnEditorActionListener(handleOnEditorActionListener())

        eventNameEditText.addTextChangedListener(handleAddTextChangedListener)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_next_create_new_event, menu)

        val menuItem = menu.findItem(R.id.action_next)
        if (menuItem != null) {
            mNextMenuItem = menuItem
            menuItem.isVisible = true

            if (isTextEntered) {
                menuItem.isEnabled = true
                menuItem.actionView?.isClickable = true
                // A menu item with an action view doesn't deliver its clicks to
                // onOptionsItemSelected by itself, so this listener forwards them. A disabled
                // item's view is made non-clickable instead.
                menuItem.actionView?.setOnClickListener {
                    onOptionsItemSelected(menuItem)
                }
            } else {
                menuItem.isEnabled = false
                menuItem.actionView?.isClickable = false
            }
        } else {
            return super.onCreateOptionsMenu(menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_next -> {
                proceed()
            }

            android.R.id.home -> {
                KeyboardUtil.hideKeyboard(this)
                finish()
            }
        }

        // Both handled branches still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }

    private fun handleOnEditorActionListener(): OnEditorActionListener {
        return  object : OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Runs for any editor action, not just one action ID. An empty name shows the
                // error and keeps the user here, anything else proceeds, and returning true
                // consumes the event.
                if (eventNameEditText.text.toString().isEmpty()) {
                    tvDisplayError.visibility = View.VISIBLE
                } else {
                    proceed()
                }
                return true
            }
        }
    }

    private fun proceed() {
        tvDisplayError.visibility = View.GONE
        // The keyboard is hidden and focus cleared only while the field has focus, so the keyboard
        // isn't left open over the next screen.
        if (eventNameEditText.hasFocus()) {
            KeyboardUtil.hideKeyboard(this)
            eventNameEditText.clearFocus()
        }
        displaySelectEventPackActivity()
    }

    private fun displaySelectEventPackActivity() {
        val intent = Intent(this, SelectEventPackActivity::class.java)
        // The name is sent exactly as typed, without trimming, so a name made only of spaces
        // passes the empty checks here.
        intent.putExtra(EVENT_NAME, eventNameEditText.text.toString())
        startActivity(intent)
        // Replaces the default transition with the right_in and left_out animations.
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private val handleAddTextChangedListener: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // Recomputed on every change. For example, typing "a" into an empty field sets this to
            // true, and the rebuilt menu then enables Next; deleting it sets it back to false.
            isTextEntered = charSequence.toString().isNotEmpty()
            invalidateOptionsMenu()
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            //do nothing
        }

        override fun afterTextChanged(editable: Editable) {
            //do nothing
        }
    }

    companion object {
        /**
         * Intent extra key under which the event name reaches SelectEventPackActivity.
         */
        const val EVENT_NAME = "Event_Name"
    }
}
