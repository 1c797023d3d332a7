/*
 * Shows a RaceStand's details. newIntent puts the RaceStand into an Intent as an extra, and
 * onCreate reads it back. onCreate fills the header, then builds one question view for each entry
 * in trackInfo, in list order, inside the question container. Each question's answer views are
 * inflated while the screen is built. After that, a tap only flips their visibility and the arrow,
 * and inflates nothing.
 */
package com.valraro.verstappen.ui.travel

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valraro.verstappen.databinding.ActivityTravelFaqBinding
import com.valraro.verstappen.databinding.TravelImageItemBinding
import com.valraro.verstappen.databinding.TravelQuestionBinding
import com.valraro.verstappen.databinding.TravelTextItemBinding
import com.valraro.verstappen.livedata.DateUtils
import com.valraro.verstappen.pojo.RaceStand
import com.valraro.verstappen.pojo.TravelFaqItem
import com.valraro.verstappen.pojo.TravelFaqItemContentType

/**
 * Shows one grandstand's header and its travel questions; a tapped question opens or closes its
 * text and image items.
 */
class TravelFaqActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_RACE_STAND = "race_stand"

        /**
         * Only this method sets the extra under EXTRA_RACE_STAND. onCreate casts that extra
         * straight to RaceStand, so an intent built any other way fails at that cast.
         */
        fun newIntent(context: Context, raceStand: RaceStand): Intent {
            val intent = Intent(context, TravelFaqActivity::class.java)
            intent.putExtra(EXTRA_RACE_STAND, raceStand)
            return intent
        }
    }

    /**
     * Lazy, so the layout is inflated on first use, which is the setContentView call in onCreate.
     * Every later use of binding gets that same instance.
     */
    private val binding by lazy {
        ActivityTravelFaqBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val raceStand = intent.getSerializableExtra(EXTRA_RACE_STAND) as RaceStand

        binding.backButton.setOnClickListener { finish() }

        // The header shows the grandstand as its card in the travel list does.
        binding.titleText.text = raceStand.title
        binding.dateText.text =
                DateUtils.formatDayShort(raceStand.startDate) + " - " + DateUtils.formatDayMonthYear(raceStand.endDate)
        binding.tribuneTitleText.text = raceStand.grandstandTitle
        Glide.with(this).load(raceStand.trackImage).into(binding.trackImage)
        // The flag goes into a custom target rather than an ImageView. It becomes the drawable at
        // the start of the title text, drawn at its own intrinsic size once Glide delivers it.
        Glide.with(this).load(raceStand.flag).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
            }
        })

        // Questions appear in the order of trackInfo. An empty list leaves only the header.
        raceStand.trackInfo.forEach { addQuestion(it) }
    }

    /**
     * The answer's items are added once, closed; each tap on the question toggles them and turns
     * the arrow up or down.
     */
    private fun addQuestion(question: TravelFaqItem) {
        // With attachToParent set to true, each question is appended to questionContainer right
        // away, after the ones already added.
        val questionBinding = TravelQuestionBinding.inflate(layoutInflater, binding.questionContainer, true)
        questionBinding.titleText.text = question.title

        // Each content item becomes its own view under expandableContainer, in content order. For
        // text items, value is the text itself; for image items, value is what Glide loads.
        question.content.forEach { item ->
            when (item.type) {
                TravelFaqItemContentType.text -> {
                    val textBinding = TravelTextItemBinding.inflate(layoutInflater, questionBinding.expandableContainer, true)
                    textBinding.textView.text = item.value
                }
                TravelFaqItemContentType.image -> {
                    val imageBinding = TravelImageItemBinding.inflate(layoutInflater, questionBinding.expandableContainer, true)
                    Glide.with(this).load(item.value).into(imageBinding.imageView)
                }
            }
        }

        // This is set after the items are added, so every question starts closed, including after
        // the activity is recreated.
        questionBinding.expandableContainer.visibility = View.GONE
        questionBinding.expandArea.setOnClickListener {
            // The open or closed state lives only in the container's visibility. For example, a
            // question starts GONE, so the first tap makes it VISIBLE and sets the arrow to 180
            // degrees, and the next tap reverses both.
            val expand = questionBinding.expandableContainer.visibility != View.VISIBLE
            questionBinding.expandableContainer.visibility = if (expand) View.VISIBLE else View.GONE
            questionBinding.arrow.rotation = if (expand) 180f else 0f
        }
    }
}
