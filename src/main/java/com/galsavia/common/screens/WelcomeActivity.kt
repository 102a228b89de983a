/*
 * Onboarding pager: configured page texts appear as centred TextViews in a ViewPager above dot
 * indicators and a Next button. Every page change runs showPage to redraw the dots and relabel the
 * button, and pressing Next past the last page stores the shown flag and opens MainActivity.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galsavia.common.R
import com.galsavia.common.databinding.ActivityWelcomeBinding
import com.galsavia.common.sdk.di
import com.obvarex.entity.KeyValueStore
import org.kodein.di.instance

/**
 * The user guide SplashActivity opens once: user_guide_pages pages with dots; Next on the last
 * page marks the guide shown and opens MainActivity.
 */
class WelcomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWelcomeBinding
    private val pages by lazy {
        // take keeps at most user_guide_pages texts; for example, five texts with a count of three
        // give three pages.
        resources.getStringArray(R.array.user_guide_texts).take(resources.getInteger(R.integer.user_guide_pages))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // Each page object is its own TextView, so an identity comparison is enough.
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(this@WelcomeActivity).apply {
                    text = pages[position]
                    gravity = Gravity.CENTER
                    container.addView(this)
                }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPage(position)
            }
        })
        binding.btnNext.setOnClickListener {
            val next = binding.viewPager.currentItem + 1
            // For example, with three pages, Next on index 2 gives 3, which is not below 3, so
            // onboarding ends.
            if (next < pages.size) binding.viewPager.currentItem = next else launchHomeScreen()
        }
        // Draws the dots and button label for the first page before any page change happens.
        showPage(0)
    }

    private fun showPage(position: Int) {
        // Rebuilds one dot per page on every call and colours only the dot at position as active.
        binding.layoutDots.removeAllViews()
        for (i in pages.indices) {
            binding.layoutDots.addView(TextView(this).apply {
                text = "\u2022"
                textSize = 30f
                setTextColor(ContextCompat.getColor(context, if (i == position) R.color.dot_active else R.color.dot_inactive))
            })
        }
        // With no pages, size - 1 is -1, so the label reads done.
        binding.btnNext.setText(if (position >= pages.size - 1) R.string.user_guide_done else R.string.user_guide_next)
    }

    private fun launchHomeScreen() {
        val keyValueStore: KeyValueStore by di.instance()
        keyValueStore.putBoolean(SplashActivity.PREF_KEY_USER_GUIDE_SHOWN, true)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the guide from the back stack after MainActivity starts.
        finish()
    }
}
