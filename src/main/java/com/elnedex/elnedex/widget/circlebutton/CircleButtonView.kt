/*
 * Places one button of a radial menu around a touch point, highlights it while the finger drags
 * over it, and reports where the finger lifts. initView takes the model, an index into its
 * buttonEvents and the owning dialog. It computes the button's screen centre and a second centre
 * 1.2 times further out, sets the frame margins and picks icons by button type. The dialog then
 * feeds events to handleEventAction, which hit-tests raw screen coordinates, enlarges at most one
 * button across the dialog's mViewList, and calls the touch callback on lift or cancel. Both
 * callbacks must be set, and layoutParams must be FrameLayout.LayoutParams with a fixed size,
 * before events arrive.
 */
package com.elnedex.elnedex.widget.circlebutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlin.math.cos
import kotlin.math.sin

class CircleButtonView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0):ImageView(context,attributeSet,0) {

    companion object{
        var BASE_RADIUS = AppUtils.dp2px(100f)
        var BASE_ANGLE = 270.0
        var COUNT_ANGLE = 90.0
    }
    var mLocation = IntArray(2)
    private lateinit var mModel: CircleButtonModel
    private var mButtonType = 0
    private lateinit var mDialog: CircleButtonDialog
    /**
     * Index 0 holds the normal icon and index 1 the selected icon; a buttonEvents value not
     * matched in initImages leaves both entries at 0.
     */
    private var mIcons = IntArray(2)
    /**
     * Resting centre of the button, in the same raw screen space as MotionEvent.rawX/rawY, set by
     * initLocationInScreen.
     */
    private var mViewX=0.0
    private var mViewY =0.0
    /**
     * Centre of the enlarged button, 20% further out along the same ray; the scale animations
     * translate between the two centres.
     */
    private var mMoveX =0.0
    private var mMoveY = 0.0
    /**
     * True while this button is shown enlarged; canSelect reads it on sibling buttons.
     */
    private var mIsScaleBig = false
    private lateinit var mTouchCallback:(isClick:Boolean,buttonType:Int?, model:CircleButtonModel?)->Unit
    private lateinit var mShowTitle:(isShow:Boolean,type:Int)->Unit

    /**
     * Must run before any touch handling because it fills the lateinit model and dialog; index
     * selects both the button type and the slot angle.
     */
    fun initView(touchModel: CircleButtonModel, index: Int, dialog: CircleButtonDialog) {
        mModel = touchModel
        mButtonType = mModel.buttonEvents[index]
        mDialog = dialog
        initLocationInScreen(index)
        initImages()
    }

    private fun initImages() {
        when(mButtonType){
            5 ->{
                mIcons[0] = R.drawable.button_copy_normal
                mIcons[1] = R.drawable.button_copy_select
            }
            2 ->{
                mIcons[0] = R.drawable.button_collect_normal
                mIcons[1] = R.drawable.button_collect_select
            }
            4, 6 ->{
                mIcons[0] = R.drawable.button_delete_normal
                mIcons[1] = R.drawable.button_delete_select
            }
            7 ->{
                mIcons[0] = R.drawable.button_move_normal
                mIcons[1] = R.drawable.button_move_select
            }
            1 ->{
                mIcons[0] = R.drawable.button_down_normal
                mIcons[1] = R.drawable.button_down_select
            }
            3 ->{
                mIcons[0] = R.drawable.button_edit_normal
                mIcons[1] = R.drawable.button_edit_select
            }
            8 ->{
                mIcons[0] = R.drawable.button_favorite_drag_normal
                mIcons[1] = R.drawable.button_favorite_drag_selected
            }
        }
        setImageResource(mIcons[0])
    }

    fun handleEventAction(event: MotionEvent) {
        when(event.action){
            MotionEvent.ACTION_MOVE ->{
                // Enlarges only when no other button is already enlarged, so overlapping hit areas
                // cannot both highlight.
                if(isInner(event.rawX,event.rawY) && canSelect()) changeScaleStatus(true) else changeScaleStatus(false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Decided by position alone: a lift outside this button reports false with a null
                // type and model.
                if (isInner(event.rawX,event.rawY)) mTouchCallback.invoke(true,mButtonType,mModel) else mTouchCallback.invoke(false,null,null)
            }
        }
    }

    private fun canSelect(): Boolean {
        // A null view list counts as nothing selected.
        val mutableList = mDialog.mViewList?.filter { it.mIsScaleBig }
       return mutableList?.let { list->
           if (list.isEmpty()){
               true
           }else{
               val template = list.getOrNull(0)
               // True only when this button is the single enlarged one, so it stays enlarged while
               // the finger remains on it.
               list.size == 1 && template == this
           }
       } ?:true
    }

    private fun changeScaleStatus(isBig:Boolean){
        // Skipping repeated states keeps every move event from restarting the animation, the
        // vibration and the title callback.
        if (isBig == mIsScaleBig) return
        mIsScaleBig = isBig
        if (mIsScaleBig) {
            isSelected = true
            setImageResource(mIcons[1])
            scaleBig()
            mShowTitle.invoke(true,mButtonType)
        }else {
            isSelected = false
            setImageResource(mIcons[0])
            scaleSmall()
            mShowTitle.invoke(false,mButtonType)
        }
    }

    private fun isInner(rawX: Float, rawY: Float):Boolean {
        //按钮的真实范围
        val left = mViewX - layoutParams.width / 2
        val top= mViewY - layoutParams.height / 2
        val right= mViewX + layoutParams.width / 2
        val bottom= mViewY + layoutParams.height / 2
        val originResult =  rawX in left..right && rawY in top..bottom
        if (!mIsScaleBig) return originResult
        //放大后按钮的真实范围
        val left1 = mMoveX - 1.2 * layoutParams.width / 2
        val top1 =  mMoveY - 1.2 * layoutParams.height / 2
        val right1=  mMoveX + 1.2 * layoutParams.width / 2
        val bottom1 =  mMoveY + 1.2 * layoutParams.height / 2
        val scaleResult = rawX in left1..right1 && rawY in top1..bottom1
        // While enlarged, either area counts, so the finger keeps the button as it slides outward
        // with the animation.
        return originResult || scaleResult
    }

    fun setTouchCallBack(method: (isClick: Boolean,buttonType:Int? ,model:CircleButtonModel?) -> Unit) {
        mTouchCallback = method
    }

    private fun initLocationInScreen(index: Int) {
        val count = mModel.buttonEvents.size
        val angle = computeAngle(count,index)
        // Example with three buttons: computeAngle gives 270, 315 and 360 degrees. A touch at half
        // the screen width subtracts 45, giving 225, 270 and 315, a fan centred straight above
        // because screen y grows downward. A touch at the right edge subtracts 90, which shifts
        // the fan to the left.
        var radian = Math.toRadians(angle - mModel.touchX / AppUtils.getScreenWidth() * 90)
        // Negating mirrors the fan about the horizontal axis: 270 degrees, which points above the
        // touch, becomes -270, which points below it.
        if (isShowAtDown()) radian = -radian
        mViewX = mModel.touchX + cos(radian) * BASE_RADIUS
        mViewY = mModel.touchY + sin(radian) * BASE_RADIUS

        //计算出手指移动到按钮上会变大的范围
        mMoveX = mModel.touchX + cos(radian) * (BASE_RADIUS * 1.2)
        mMoveY = mModel.touchY + sin(radian) * (BASE_RADIUS * 1.2)

        val params = layoutParams as FrameLayout.LayoutParams
        params.leftMargin = (mViewX - params.width / 2).toInt()
        // Margins place the top-left corner; y also subtracts the status bar height, so the margin
        // is measured from below the status bar.
        params.topMargin = (mViewY - StatusBarUtil.getStatusBarHeight(context) - params.height / 2).toInt()

        val xOffset = (mModel.touchX.toFloat()-mViewX).toFloat()
        val yOffset = (mModel.touchY.toFloat() - mViewY).toFloat()
        // The button is first drawn at the touch point and slides out to its slot over 350 ms with
        // a slight overshoot.
        val anim = TranslateAnimation(xOffset,0f,yOffset,0f)
        anim.duration = 350
        anim.interpolator = OvershootInterpolator(0.8f)
        startAnimation(anim)
    }

    /**
     * 按钮一般会显示在上方，但当点击的位置过于偏上时，会显示在下方
     */
    private fun isShowAtDown(): Boolean {
        // True when the touch is too near the top to fit the radius, the status bar and the fixed
        // dp allowances above it.
        return (mModel.touchY <= BASE_RADIUS+ StatusBarUtil.getStatusBarHeight(context)+AppUtils.dp2px(60f)/2+AppUtils.dp2px(80f))
    }

    private fun scaleBig() {
        AppUtils.startVibrate()
        // Moves the centre from mView to mMove while scaling by 1.2 about the view's middle;
        // fillAfter holds the enlarged state until scaleSmall reverses it.
        val translateAnimation = TranslateAnimation(0f,(mMoveX-mViewX).toFloat(),0f,(mMoveY-mViewY).toFloat())
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateAnimation)
            addAnimation(ScaleAnimation(1f,1.2f,1f,1.2f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f))
            duration = 200
            fillAfter = true
        }
        startAnimation(animationSet)
    }

    /**
     * Exact reverse of scaleBig, starting from the enlarged state that fillAfter held.
     */
    private fun scaleSmall() {
        val translateAnimation = TranslateAnimation((mMoveX-mViewX).toFloat(),0f,(mMoveY-mViewY).toFloat(),0f)
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateAnimation)
            addAnimation(ScaleAnimation(1.2f,1f,1.2f,1f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f))
            duration = 200
            fillAfter = true
        }
        startAnimation(animationSet)
    }

    /**
     * Slots spread across 90 degrees starting at 270. Three buttons step 45 (270, 315, 360), four
     * step 30 (270 to 360), and any other count steps 45 from 292.5, so two buttons get 292.5 and
     * 337.5.
     */
    private fun computeAngle(count: Int, index: Int): Double {
        return when(count){
            3 -> BASE_ANGLE + (COUNT_ANGLE/2 *index)
            4 -> BASE_ANGLE + (COUNT_ANGLE/3 *index)
            else -> BASE_ANGLE + COUNT_ANGLE/2/2 + (COUNT_ANGLE/2 *index)
        }
    }

    /**
     * Must be set before any scale change, or the lateinit property throws.
     */
    fun setOnTitleStatusChangeListener(function: (isShow: Boolean, type: Int) -> Unit) {
        mShowTitle = function
    }

}
