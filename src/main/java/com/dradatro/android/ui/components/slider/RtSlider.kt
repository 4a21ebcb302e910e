/*
 * Implements a seek bar whose value runs from minValue to maxValue in steps of stepping, while the
 * native SeekBar progress holds only the step index 0..max. A list of Zone ranges feeds the
 * ZoneBarDrawable background and, with more than one zone, the thumb tint, which fades to the
 * first color of the zone holding the value. Values from touch (via RxSeekBar) and from
 * setProgressValue or its animation are merged into sharedChanges. setZones and setStepping each
 * recompute the range and max, then re-clamp the current value.
 */
package com.dradatro.android.ui.components.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatSeekBar
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.jakewharton.rxbinding2.widget.RxSeekBar
import com.dradatro.android.ui.components.R
import app.core.ZoneBarDrawable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber

class RtSlider
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.seekBarStyle) : AppCompatSeekBar(context, attrs, defStyle) {
    // After setZones, minValue and maxValue are the lowest zone start and the highest zone end;
    // stepping is the value distance of one native progress step.
    private var minValue = 0
    private var stepping = 0
    private var maxValue = 0
    private var lastProgress: Int? = null
    // The current value in value units; a Float so animation frames between steps can place the
    // thumb, rounded wherever it is emitted or saved.
    private var progressValue = 0f
    private var zones: List<Zone> = emptyList()
    private val colorAnimator: ValueAnimator
    private var animationDuration = 0L
    private val progressAnimator: ValueAnimator
    // Carries values set in code, which RxSeekBar.userChanges does not report, so sharedChanges
    // sees both sources.
    private val progressSubject: PublishSubject<Int> = PublishSubject.create()
    private val zoneDrawable: ZoneBarDrawable
    private var trackHeight = 0
    private var thumbInset = 0

    internal val sharedChanges: Observable<Int>
    private val userChanges: Observable<Int>
    // Lazy so it is built only when subscribed in init, after sharedChanges is assigned;
    // distinctUntilChanged uses Zone equality, so this path fades the thumb only when the value
    // enters a different zone.
    private val zoneChanges: Observable<Zone> by lazy {
        sharedChanges.map { value -> zoneFor(value) }.distinctUntilChanged()
    }

    init {
        trackHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
        thumbInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()

        maxValue = 100
        stepping = 1
        animationDuration = 150L

        // ArgbEvaluator interpolates each channel, so a fade passes through blended colors rather
        // than raw integer values.
        colorAnimator = ValueAnimator.ofInt(0)
        colorAnimator.duration = animationDuration
        colorAnimator.setEvaluator(ArgbEvaluator())
        colorAnimator.addUpdateListener { animation -> DrawableCompat.setTint(thumb, animation.animatedValue as Int); ViewCompat.postInvalidateOnAnimation(this) }

        progressAnimator = ValueAnimator.ofFloat(0f)
        // With the default 150 ms this is 225 ms.
        progressAnimator.duration = (animationDuration * 1.5).toLong()
        progressAnimator.interpolator = FastOutSlowInInterpolator()
        progressAnimator.addUpdateListener { animation ->
            progressValue = animation.animatedValue as Float
            updateThumb(progressValue)
            // Each frame re-checks the zone of the rounded in-between value, so the color follows
            // the thumb across zone borders.
            animateThumbColor(zoneFor(progressValue.roundToInt()).colors.firstOrNull() ?: ContextCompat.getColor(context, R.color.accent))
        }

        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Animated changes emit once, at the end; ValueAnimator.cancel also calls
                // onAnimationEnd, so an interrupted animation emits its rounded in-between value.
                progressSubject.onNext(progressValue.roundToInt())
            }
        })

        zones = emptyList()
        @Suppress("LeakingThis")
        userChanges = RxSeekBar.userChanges(this).map { value -> progressToValue(value) }.share()
        sharedChanges = Observable.merge(userChanges, progressSubject).doOnNext { Timber.tag("RtSlider").d("Progress changed to $it") }.share()

        // The track is then drawn under the thumb instead of leaving a gap around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.splitTrack = false
        }

        val typedValue = TypedValue()
        // dividerColor colors the default single zone, which spans 0..100 because minValue and
        // maxValue still hold their defaults here.
        context.theme.resolveAttribute(R.attr.dividerColor, typedValue, true)
        val fallbackColor = typedValue.data
        // Created before setZones, which passes the zones on to it.
        zoneDrawable = ZoneBarDrawable(trackHeight, thumbInset)
        setZones(listOf(Zone(minValue, maxValue, fallbackColor)))

        background = zoneDrawable
        // Subscribed after the default setZones, so that call's emission is not seen;
        // PublishSubject does not replay.
        zoneChanges.subscribe { zoneChanged ->
            val newColor = zoneChanged.colors.firstOrNull() ?: ContextCompat.getColor(context, R.color.accent)
            animateThumbColor(newColor)
        }

        val thumbTypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorControlActivated, thumbTypedValue, true)
        val thumbColor = thumbTypedValue.data
        val thumbDrawable = AppCompatResources.getDrawable(context, R.drawable.rt_slider_thumb)
        // Wrapped so DrawableCompat.setTint works on older API levels; with a single zone this
        // tint stays, as animateThumbColor then does nothing.
        thumb = DrawableCompat.wrap(thumbDrawable!!)
        DrawableCompat.setTint(thumb, thumbColor)

        // Keeps progressValue in step with touches so a later animation, setStepping or saved
        // state starts from the dragged value.
        userChanges.subscribe { value -> progressValue = value.toFloat() }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RtSlider, defStyle, 0)
        setStepping(typedArray.getInt(R.styleable.RtSlider_rtsStepping, stepping))
        typedArray.recycle()
    }

    // Zones may overlap or leave gaps; an empty list throws before any state changes.
    fun setZones(zones: List<Zone>) {
        if (zones.isEmpty()) {
            throw IllegalArgumentException("Zone list can not be empty!")
        }
        this.zones = zones
        this.minValue = zones.map { it.start }.minOrNull() ?: 0
        this.maxValue = zones.map { it.end }.maxOrNull() ?: 0
        zoneDrawable.setZones(zones)

        // With several zones the zone colors show the track, so the progress fill is hidden; one
        // zone gets the fill drawable.
        if (zones.size > 1) {
            progressDrawable = ColorDrawable(Color.TRANSPARENT)
        } else {
            progressDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.rt_slider_progress)!!)
        }

        // Example: range 0..100 with stepping 30 gives ceil(3.33) = 4 steps, the last one capped
        // at 100 by progressToValue.
        max = ceil((maxValue - minValue).toDouble() / stepping).toInt()
        setProgressValue(progressValue.roundToInt())
        animateThumbColor(zoneFor(progressValue.roundToInt()).colors.firstOrNull() ?: ContextCompat.getColor(context, R.color.accent))
    }

    fun setStepping(stepping: Int) {
        // Read first so the same value, re-clamped, is set again at the end.
        val currentValue = progressValue.roundToInt()

        val actualStepping = max(stepping, 1)
        // Assigned before setZones below, which divides by it.
        this.stepping = actualStepping
        // Example: 0..100 with stepping 30 gives 4 steps and an actual max of 120, so the last
        // zone in the list is widened to end at 120; with stepping 25 nothing changes.
        val maxSteps = ceil((maxValue - minValue).toDouble() / actualStepping).toInt()
        val actualMaxValue = minValue + maxSteps * actualStepping
        if (actualMaxValue != maxValue) {
            maxValue = actualMaxValue
            val newMapping = zones.toMutableList()
            val lastZoneNewMapping = newMapping.last()
            newMapping[newMapping.size - 1] = Zone(lastZoneNewMapping.start, maxValue, lastZoneNewMapping.colors, lastZoneNewMapping.data)
            setZones(newMapping)
            zoneDrawable.setZones(zones)
            Timber.tag("RtSlider").w("Resized zones to fit mapping: $zones")
        }

        max = ((maxValue - minValue).toFloat() / this.stepping).roundToInt()
        setProgressValue(currentValue)
    }

    fun setAnimationDuration(duration: Long) {
        this.animationDuration = duration
        // Both animators get the same duration here, without the 1.5 factor set in init.
        progressAnimator.duration = duration
        colorAnimator.duration = duration
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            alpha = 1f
        } else {
            // Dims the whole view, thumb included, while disabled.
            alpha = 0.3764706f
        }
    }

    private fun animateThumbColor(newColor: Int) {
        if (zones.size > 1) {
            // lastProgress holds the last target color, not a progress value; a call with the same
            // target leaves a running fade alone, and the first call animates from the new color to
            // itself.
            if (newColor == lastProgress) {
                return
            }
            // The new fade starts from the previous target color, not from the color shown
            // mid-fade.
            if (colorAnimator.isStarted) {
                colorAnimator.cancel()
            }
            colorAnimator.setIntValues(lastProgress ?: newColor, newColor)
            colorAnimator.start()
            lastProgress = newColor
        }
    }

    // Example for the native progress: minValue 0, stepping 10, value 45 gives 4.5, which
    // roundToInt makes 5; super.setProgress avoids this class's override, which would emit again.
    private fun updateThumb(progress: Float) {
        // The native progress follows the value, the top value being the last step; with a single
        // zone its progress drawable fills up to the thumb.
        super.setProgress(if (progress >= maxValue) max else ((progress.roundToInt() - minValue).toFloat() / stepping).roundToInt())

        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            val bounds = thumb.copyBounds()
            // The left edge moves across the width less both insets in proportion to the value;
            // range 0..100, value 25, width 332 px and 16 px inset give 0.25 × 300 = 75.
            bounds.left = ((progress - minValue) / (maxValue - minValue) * (width - thumbInset * 2)).roundToInt()
            bounds.right = bounds.left + thumb.bounds.width()
            thumb.bounds = bounds
        } else {
            // Before layout the width is unknown, so placement waits for the next layout; the
            // listener removes itself and uses the progress captured now.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)

                    val bounds = thumb.copyBounds()
                    bounds.left = ((progress - minValue) / (maxValue - minValue) * (width - thumbInset * 2)).roundToInt()
                    bounds.right = bounds.left + thumb.bounds.width()
                    thumb.bounds = bounds
                }
            })
        }
    }

    // Clamps, places the thumb at once and emits, even when the value is unchanged.
    fun setProgressValue(progress: Int) {
        this.progressValue = max(min(progress, maxValue), minValue).toFloat()
        updateThumb(progressValue)
        progressSubject.onNext(progressValue.roundToInt())
    }

    // A one-argument call resolves to the overload above, as Kotlin prefers the candidate needing
    // no default.
    fun setProgressValue(progress: Int, animated: Boolean = false) {
        if (animated) {
            if (progressAnimator.isStarted) {
                progressAnimator.cancel()
            }

            // Starts from progressValue, which may be mid-animation, so a new target continues
            // from where the thumb is.
            progressAnimator.setFloatValues(progressValue, max(min(progress, maxValue), minValue).toFloat())
            progressAnimator.start()
        } else {
            setProgressValue(progress)
        }
    }

    // Maps a step index to a value, capped at maxValue; minValue 10, stepping 5, index 3 gives 25.
    private fun progressToValue(progress: Int): Int = min(minValue + progress * max(stepping, 1), maxValue)

    // Ranges are inclusive and the first match wins, so with zones 0..50 and 50..100 the value 50
    // falls in the first; a value in no zone gets the last zone.
    private fun zoneFor(progress: Int): Zone = zones.find { progress in it.start..it.end } ?: zones.last()

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        val savedState = SliderSavedState(superState!!)
        // Saves the value, not the step index, so restoring clamps it against whatever range the
        // view has then.
        savedState.progress = progressValue.roundToInt()

        return savedState
    }


    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SliderSavedState
        super.onRestoreInstanceState(savedState.superState)

        // Emits the restored value through progressSubject like any value set in code.
        setProgressValue(savedState.progress)
    }

    // Returns the native step index, not the value.
    override fun getProgress(): Int = super.getProgress()

    override fun setProgress(progress: Int) {
        // Called by the super constructor before the subject exists
        if (progressSubject != null) {
            setProgressValue(progress)
        }
    }

    // Writes the value after the superclass state; the Parcel constructor reads it back in the
    // same order.
    class SliderSavedState : View.BaseSavedState {
        var progress = 0

        constructor(superState: Parcelable) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            progress = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeInt(progress)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so the companion is exposed as the static CREATOR field that Parcelable
         * looks up.
         */
        companion object CREATOR : Parcelable.Creator<SliderSavedState> {
            override fun createFromParcel(source: Parcel): SliderSavedState = SliderSavedState(source)

            override fun newArray(size: Int): Array<SliderSavedState?> = arrayOfNulls(size)
        }
    }

    // Equality covers all four fields; the thumb uses only the first of colors, falling back to
    // the accent color when the list is empty.
    data class Zone(@JvmField val start: Int, @JvmField val end: Int, @JvmField @ColorInt val colors: List<Int>, internal val data: String) {
        /**
         * One-color zone with empty data, as used for the default zone.
         */
        constructor(min: Int, max: Int, @ColorInt color: Int) : this(min, max, listOf(color), "")

        override fun toString(): String = "SeekBarZone(start=$start, end=$end, colors=$colors, data=$data)"
    }
}
