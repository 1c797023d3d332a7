/*
 * Shows the travel tab: a background image, a list fed by TravelViewModel, and a logo and backdrop
 * that move up while a fade layer appears as the list scrolls. The activity-scoped LayoutViewModel
 * supplies top insets and language changes, and a language change or the error retry button
 * reloads the travel data. Both view models come from the component in ComponentHolder, which must
 * be set before the fragment is built. Tapping a stand opens TravelFaqActivity for it.
 */
package com.valraro.verstappen.ui.travel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valraro.verstappen.R
import com.valraro.verstappen.databinding.FragmentTravelBinding
import com.valraro.verstappen.helpers.LocalizedStrings
import com.valraro.verstappen.livedata.observeNonNull
import com.valraro.verstappen.livedata.observeValue
import com.valraro.verstappen.ui.DisplayInsets
import com.valraro.verstappen.ui.LayoutViewModel
import javax.inject.Inject
import kotlin.math.min

class TravelFragment: Fragment() {
    /**
     * Read when the fragment is constructed, so building it before ComponentHolder.initialize
     * throws.
     */
    private val componentHolder = ComponentHolder.component ?:
    throw IllegalStateException("BroomInjector is not initialized, please call BroomInjector.initialize() first.")

    /**
     * The factory ignores modelClass and runs only when this fragment has no TravelViewModel yet.
     */
    private val travelViewModel by lazy {
        ViewModelProviders.of(this, object: ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return componentHolder.value.travelViewModel() as T
            }
        }).get(TravelViewModel::class.java)
    }

    /**
     * Scoped to the activity, so the fragments it hosts share one LayoutViewModel.
     */
    private val layoutViewModel by lazy {
        ViewModelProviders.of(requireActivity(), object: ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return componentHolder.value.layoutViewModel() as T
            }
        }).get(LayoutViewModel::class.java)
    }

    @Inject
    lateinit var languageManager: LocalizedStrings

    private var binding: FragmentTravelBinding by viewLifecycle()
    /**
     * Created once per fragment instance and attached again to each new view.
     */
    private val adapter = TravelAdapter({ raceStand ->
        startActivity(TravelFaqActivity.newIntent(requireContext(), raceStand))
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come first, because showError reads languageManager.
        com.valraro.verstappen.injection.ComponentHolder.get().inject(this)
        binding = FragmentTravelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager must be set before the scroll listener can fire, since
        // getAccurateScrollY throws without it.
        setupRecyclerView()
        observeViewModels()
        setupScrollListener()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setLayoutManager(LinearLayoutManagerAccurateOffset(context, RecyclerView.VERTICAL, false))
        binding.recyclerView.setAdapter(adapter)
    }

    private fun observeViewModels() {
        // Observers use the view's lifecycle, so they stop when the view is destroyed.
        travelViewModel.travelResponse.observeNonNull(viewLifecycleOwner) {
            Glide.with(requireContext()).load(it.travelTabImage).into(binding.backgroundImage)
            adapter.setItems(it.races)
        }
        travelViewModel.error.observeValue(viewLifecycleOwner) {
            showError(it)
        }
        travelViewModel.loading.observeNonNull(viewLifecycleOwner) { loading ->
            binding.loader.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // The top inset goes into both the logo margin and the list's top padding. That padding
        // also sets the scroll thresholds below.
        layoutViewModel.insets.observeNonNull(viewLifecycleOwner
        ) { displayInsets: DisplayInsets ->
            val marginLayoutParams =
                    binding.logoImage.getLayoutParams() as ConstraintLayout.LayoutParams
            marginLayoutParams.topMargin = (resources.getDimensionPixelSize(R.dimen.travel_logo_top_margin
            ) + displayInsets.top)
            binding.logoImage.setLayoutParams(marginLayoutParams)
            binding.recyclerView.setPadding(
                    binding.recyclerView.getPaddingLeft(),
                    resources.getDimensionPixelSize(R.dimen.travel_list_top
                    ) + displayInsets.top,
                    binding.recyclerView.getPaddingRight(),
                    binding.recyclerView.getPaddingBottom())
        }

        layoutViewModel.language.observeNonNull(
                viewLifecycleOwner) {
            // Any language change refetches the travel data.
            travelViewModel.retry()
        }
    }
    private fun setupScrollListener() {
        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val accurateScrollY = recyclerView.getAccurateScrollY()
                // Effects start only past half the top padding. Example: padding 200 needs more
                // than 100 px of scroll.
                if (recyclerView.paddingTop / 2 < accurateScrollY) {
                    // With padding 200 and scroll 120, the logo moves to -20, so it follows the
                    // list from the threshold on.
                    binding.logoImage.translationY = -accurateScrollY.toFloat() + recyclerView.paddingTop / 2.0f
                    binding.logoBackground.translationY = -accurateScrollY.toFloat() + recyclerView.paddingTop / 2.0f

                    // The fade rises from 0 over the next half-padding of scroll and is capped at
                    // 0.4. Example: padding 200, scroll 120 gives 20/100 = 0.2, and scroll 150
                    // gives 0.5, capped to 0.4. A zero half-padding makes the float division
                    // infinite, which the cap turns into 0.4.
                    val alpha = min(0.4f, lerp(0f, 1f, (accurateScrollY - recyclerView.paddingTop / 2).toFloat() / (recyclerView.paddingTop / 2).toFloat()))
                    binding.fadeBackground.alpha = alpha
                } else {
                    // Everything is reset inside the threshold, so a quick scroll back to the top
                    // leaves no leftover shift or fade.
                    binding.logoImage.translationY = 0f
                    binding.fadeBackground.alpha = 0f
                    binding.logoBackground.translationY = 0f
                }
            }
        })
    }

    /**
     * With start 0 and end 1, as used above, this returns the fraction unchanged.
     */
    private fun lerp(start: Float, end: Float, fraction: Float): Float {
        return start + fraction * (end - start)
    }

    /**
     * Null hides the error layout. Non-null shows it with a translated retry label and a button
     * that reloads the data.
     */
    private fun showError(throwable: Throwable?) {
        binding.errorLayout.root.visibility = if (throwable != null) View.VISIBLE else View.GONE

        throwable?.let {
            binding.errorLayout.root.visibility = View.VISIBLE
            binding.errorLayout.retryButton.text = languageManager.translate(getString(R.string.startup_error_retry_key))
            binding.errorLayout.retryButton.setOnClickListener {
                travelViewModel.retry()
            }
        }
    }

}
