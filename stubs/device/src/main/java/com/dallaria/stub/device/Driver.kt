@file:Suppress("DEPRECATION") // onBackPressed and Toast.getView are what the app itself goes through

package com.dallaria.stub.device

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Works the app the way a person would, through Robolectric: starts the launcher activity, and after every action
 * runs the main looper until the app is quiet, then follows the activities the app started or finished.
 * The screen is the top window of the top activity (a dialog or popup if one shows, else the activity).
 * Views are named by their id's resource entry name; a tap may also name a view by its text.
 */
class Driver {
    /** An action the screen does not allow (no such view, no list, nothing to answer). */
    class Refused(message: String) : IllegalStateException(message)

    private fun refuse(message: String): Nothing = throw Refused(message)

    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val requester: Activity?) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false
        val results = mutableListOf<Triple<Int, Int, Intent?>>()   // (request code, result code, data) waiting for this activity's resume
    }
    /** A startActivityForResult that went outside the app (gallery, picker, camera): pick() answers it. */
    private class Outside(val requester: Activity, val intent: Intent, val requestCode: Int)

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Entry>()
    private var picker: Outside? = null
    private val answered = mutableSetOf<ShadowActivity.PermissionsRequest>()
    private var toastsBefore = 0
    private val notes = mutableListOf<String>()

    /** The latest toast's text since the last action, or null. */
    var toast: String? = null
        private set

    /** The top activity (null once the app has closed its last one). */
    val activity: Activity? get() = stack.lastOrNull()?.activity

    /** The activities from the bottom of the stack to the top. */
    val activities: List<Activity> get() = stack.map { it.activity }

    /** The runtime permissions the top activity asked for and nobody answered yet. */
    val permissionRequest: List<String>?
        get() = activity?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !in answered }?.requestedPermissions?.toList()

    /** Starts the manifest's launcher activity. */
    fun start(): Driver {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName).let { i ->
                val info = app.packageManager.queryIntentActivities(i, 0).firstOrNull()?.activityInfo
                    ?: refuse("the manifest has no launcher activity")
                i.setClassName(info.packageName, info.name)
            }
        return start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Starts the activity [intent] names, as the app would. */
    fun start(intent: Intent): Driver = act { app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }

    /** Lets the app run until it is quiet (as a person waits and looks), following the activities it starts or finishes. */
    fun idle(): Driver = act {}

    /** Taps the first visible view whose id name is [target], else whose text is (or contains) [target]. */
    fun tap(target: String): Driver = act {
        click(find(target) ?: refuse("nothing to tap: '$target'"), target)
    }

    /** Clicks [v], else its nearest tappable parent (not above [within]). */
    private fun click(v: View, target: String, within: View? = null) {
        var c: View? = v
        while (c != null && !c.isClickable && !c.hasOnClickListeners() && c !== within) c = c.parent as? View
        val t = c?.takeIf { it.isClickable || it.hasOnClickListeners() } ?: v
        if (!t.isEnabled) refuse("'$target' is disabled")
        t.performClick()
    }

    /** Types [text] into the field with id name [id], else with hint [id] (replacing what it held). */
    fun type(id: String, text: String): Driver = act {
        val v = (views().firstOrNull { idName(it) == id } ?: views().firstOrNull { it is EditText && it.hint?.toString() == id }) as? TextView
            ?: refuse("no text field '$id'")
        if (!v.isEnabled) refuse("'$id' is disabled")
        v.requestFocus()
        v.setText(text)
        if (v is EditText) v.setSelection(v.text.length)
    }

    /**
     * Taps row [n] (adapter position, from 0) of the list with id name [id], or of the first list on screen; with [child],
     * taps the view of that id name inside the row instead, as tap does.
     */
    fun row(n: Int, id: String? = null, child: String? = null): Driver = act {
        val list = views().firstOrNull { (id == null || idName(it) == id) && (it is RecyclerView || it is AdapterView<*>) }
            ?: refuse(if (id == null) "no list on screen" else "no list '$id'")
        when (list) {
            is RecyclerView -> {
                val count = list.adapter?.itemCount ?: 0
                if (n !in 0 until count) refuse("the list has $count rows")
                var holder = list.findViewHolderForAdapterPosition(n)
                if (holder == null) {
                    list.scrollToPosition(n)
                    val w = if (list.width > 0) list.width else app.resources.displayMetrics.widthPixels
                    val h = if (list.height > 0) list.height else app.resources.displayMetrics.heightPixels
                    list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
                    list.layout(list.left, list.top, list.left + w, list.top + h)
                    holder = list.findViewHolderForAdapterPosition(n) ?: refuse("row $n is not laid out")
                }
                if (child == null) holder.itemView.performClick() else click(inside(holder.itemView, child, n), child, holder.itemView)
            }
            is AdapterView<*> -> {
                val count = list.adapter?.count ?: 0
                if (n !in 0 until count) refuse("the list has $count rows")
                val item = list.getChildAt(n - list.firstVisiblePosition) ?: list.adapter.getView(n, null, list)
                if (child == null) list.performItemClick(item, n, list.adapter.getItemId(n)) else click(inside(item, child, n), child, item)
            }
        }
    }

    /** The first visible view with id name [id] in row [n]'s view [item]. */
    private fun inside(item: View, id: String, n: Int): View {
        fun walk(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            idName(v) == id -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
            else -> null
        }
        return walk(item) ?: refuse("row $n has no '$id'")
    }

    /**
     * A drag on the refresh layout with id name [id], or on the first one on screen: "down" (refresh) or "up" (next page).
     * Swipes first take its list to that end, as a person's would; the layout's own touch handling decides what the last one does.
     */
    fun pull(direction: String, id: String? = null): Driver {
        val down = when (direction) { "down" -> true; "up" -> false; else -> refuse("pull down or pull up") }
        val layout = views().firstOrNull { (id == null || idName(it) == id) && isRefreshLayout(it) } as? ViewGroup
            ?: refuse(if (id == null) "no refresh layout on screen" else "no refresh layout '$id'")
        if (layout.height == 0) refuse("'${idName(layout)}' is not laid out")
        var swipes = 0
        while (layout.getChildAt(0)?.canScrollVertically(if (down) -1 else 1) == true) {
            if (++swipes > 100) refuse("the list does not reach its end")
            act { drag(layout, down) }
        }
        return act { drag(layout, down) }
    }

    private fun isRefreshLayout(v: View) = generateSequence<Class<*>>(v.javaClass) { it.superclass }.any { it.simpleName.endsWith("RefreshLayout") }

    /** A finger put down on [v], moved over 60% of its height (down or up) and held still before it is lifted (no fling). */
    private fun drag(v: View, down: Boolean) {
        val x = v.width / 2f
        val from = v.height * (if (down) 0.2f else 0.8f)
        val to = v.height * (if (down) 0.8f else 0.2f)
        val t0 = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, t: Long) = MotionEvent.obtain(t0, t, action, x, y, 0).let { v.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, from, t0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, t0 + 16L * i)
        send(MotionEvent.ACTION_MOVE, to, t0 + 400)
        send(MotionEvent.ACTION_UP, to, t0 + 400)
    }

    /** The back key: on the dialog or popup if one shows, else on the activity. */
    fun back(): Driver = act {
        val a = activity ?: refuse("no activity")
        val root = topWindow()?.takeIf { it !== a.window.peekDecorView() }
        val dialog = root?.let { dialogOf(it) }
        val popup = root?.let { popupOf(it) }
        when {
            dialog != null -> dialog.onBackPressed()
            popup != null -> popup.dismiss()
            else -> a.onBackPressed()
        }
    }

    /** Grants the permissions the top activity asked for and tells it so. */
    fun allow(): Driver = answer(true)

    /** Refuses the permissions the top activity asked for and tells it so. */
    fun deny(): Driver = answer(false)

    private fun answer(grant: Boolean): Driver = act {
        val a = activity ?: refuse("no activity")
        val req = shadowOf(a).lastRequestedPermission?.takeIf { it !in answered } ?: refuse("no permission request")
        answered += req
        val perms = req.requestedPermissions
        if (grant) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        val code = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        a.onRequestPermissionsResult(req.requestCode, perms, IntArray(perms.size) { code })
    }

    /** Answers the last request that went to a gallery or picker with [files] (RESULT_OK). */
    fun pick(vararg files: String): Driver = act {
        val p = picker ?: refuse("no gallery or picker is open")
        if (files.isEmpty()) refuse("pick needs a file")
        picker = null
        val data = if (p.intent.component?.className?.startsWith("com.luck.picture.lib.") == true) {
            PictureSelector.putIntentResult(files.map { media(File(it).absoluteFile) })
        } else Intent().setData(Uri.fromFile(File(files.first()).absoluteFile))
        shadowOf(p.requester).internalCallDispatchActivityResult(null, p.requestCode, Activity.RESULT_OK, data)
    }

    /** A picture or video as PictureSelector hands it over (neither cut nor compressed: its path is the file). */
    private fun media(f: File) = LocalMedia().apply {
        path = f.path
        realPath = f.path
        fileName = f.name
        size = f.length()
        mimeType = when (f.extension.lowercase()) {
            "png" -> "image/png"; "gif" -> "image/gif"; "webp" -> "image/webp"; "mp4" -> "video/mp4"; else -> "image/jpeg"
        }
    }

    /** The first visible view whose id name is [target], else whose text is [target], else whose text contains it. */
    fun find(target: String): View? {
        if (target.isEmpty()) return null
        val vs = views()
        return vs.firstOrNull { idName(it) == target }
            ?: vs.firstOrNull { label(it) == target }
            ?: vs.firstOrNull { label(it)?.contains(target) == true }
    }

    /** The text of the visible view named [target] (id name or text). */
    fun text(target: String): String? = find(target)?.let { (it as? TextView)?.text?.toString() }

    /** The current window as text: each visible view's id name, type and text/hint/checked state; then the toast and what waits for an answer. */
    fun screen(): String {
        val a = activity ?: return "[no activity: the app has closed]\n"
        val root = topWindow()
        val sb = StringBuilder("[").append(a.javaClass.simpleName)
        if (root != null && root !== a.window.peekDecorView()) {
            sb.append(" > ").append(dialogOf(root)?.javaClass?.simpleName ?: popupOf(root)?.let { "PopupWindow" } ?: root.javaClass.simpleName)
        }
        sb.append("]\n")
        for (v in views()) {
            (v.parent as? RecyclerView)?.let { sb.append("  [row ").append(it.getChildAdapterPosition(v)).append("]\n") }
            (v.parent as? AdapterView<*>)?.let { sb.append("  [row ").append(it.getPositionForView(v)).append("]\n") }
            val text = label(v)
            val list = listSize(v)
            // containers are only shown when they can be tapped: their views are listed anyway
            if (list == null && !v.isClickable && (v is ViewGroup && text == null || idName(v) == "-" && text == null && v !is Checkable)) continue
            sb.append("  ").append(idName(v)).append(' ').append(v.javaClass.simpleName)
            if (v is TextView && v !is EditText) text?.let { sb.append(" \"").append(it).append('"') }
            if (v is EditText) {
                sb.append(" text=\"").append(v.text).append('"')
                v.hint?.takeIf { it.isNotEmpty() }?.let { sb.append(" hint=\"").append(it).append('"') }
            }
            if (v is ImageView) text?.let { sb.append(" \"").append(it).append('"') }
            if (v is Checkable) sb.append(if (v.isChecked) " checked" else " unchecked")
            list?.let { sb.append(" rows=").append(it) }
            if (v.isClickable && v !is EditText) sb.append(" tappable")
            if (!v.isEnabled) sb.append(" disabled")
            sb.append('\n')
        }
        toast?.let { sb.append("toast: \"").append(it).append("\"\n") }
        notes.forEach { sb.append(it).append('\n') }
        permissionRequest?.let { sb.append("permission request: ").append(it.joinToString()).append("  (allow / deny)\n") }
        picker?.let { sb.append("waiting for a picked file: ").append(it.intent.component?.shortClassName ?: it.intent.action).append("  (pick <file>...)\n") }
        return sb.toString()
    }

    // --- running the app ------------------------------------------------------------------------------------------

    /** One action: then the app settles, and started or finished activities are followed. */
    private fun act(action: () -> Unit): Driver {
        toastsBefore = ShadowToast.shownToastCount()
        toast = null
        notes.clear()
        action()
        settle()
        return this
    }

    private fun settle() {
        repeat(50) {
            Idle.untilQuiet()
            finishPageScrolls()
            tellTheSystem()
            if (!follow()) {
                if (ShadowToast.shownToastCount() > toastsBefore) toast = toastText(ShadowToast.getLatestToast())
                return
            }
        }
    }

    /** What the system reports of the app: its task (bottom and top activity) and its process, in the foreground while it shows an activity. */
    private fun tellTheSystem() {
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        val shown = stack.map { it.activity }
        am.setTasks(if (shown.isEmpty()) emptyList() else listOf(ActivityManager.RunningTaskInfo().apply {
            baseActivity = shown.first().componentName
            topActivity = shown.last().componentName
            numActivities = shown.size
        }))
        am.setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), arrayOf(app.packageName)).apply {
            importance = if (shown.isEmpty()) ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            else ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
    }

    /** A pager's page change animates through drawing, which nothing does here: it ends where it was going. */
    private fun finishPageScrolls() {
        views().filterIsInstance<ViewPager>().forEach { p ->
            if (p.width > 0 && p.scrollX != p.currentItem * (p.width + p.pageMargin)) repeat(2) { p.computeScroll() }
        }
    }

    private fun toastText(t: Toast?): String? =
        t?.let { ShadowToast.getTextOfLatestToast()?.takeIf { s -> s.isNotEmpty() } ?: it.view?.let { v -> texts(v).joinToString(" ") } }

    /** Starts what the app started, closes what it finished; true if anything changed. */
    private fun follow(): Boolean {
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        // the same starts with their request codes (one list in Robolectric's instrumentation, newest first)
        val codes = activity?.let { a -> started.map { shadowOf(a).nextStartedActivityForResult?.requestCode ?: -1 }.reversed() }
        started.forEachIndexed { i, intent -> launch(intent, codes?.get(i) ?: -1) }
        val finished = stack.filter { it.activity.isFinishing }
        finished.reversed().forEach { close(it) }
        val top = stack.lastOrNull()
        if (top != null && !top.resumed) {
            if (top.stopped) top.controller.restart()
            top.results.forEach { (req, code, data) -> shadowOf(top.activity).internalCallDispatchActivityResult(null, req, code, data) }
            top.results.clear()
            top.controller.resume().postResume().topActivityResumed(true).windowFocusChanged(true)
            top.resumed = true
            top.stopped = false
        }
        return started.isNotEmpty() || finished.isNotEmpty()
    }

    private fun launch(intent: Intent, requestCode: Int) {
        val cls = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        val top = stack.lastOrNull()
        // a permission request is answered by allow() / deny()
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return
        if (cls == null || cls.startsWith("com.luck.picture.lib.")) {
            if (requestCode >= 0 && top != null) picker = Outside(top.activity, intent, requestCode)
            else notes += "opened outside the app: $intent"
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) {
            stack.toList().reversed().forEach { close(it, deliver = false) }
        } else if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val i = stack.indexOfLast { it.activity.javaClass.name == cls }
            if (i >= 0) stack.subList(i, stack.size).toList().reversed().forEach { close(it, deliver = false) }
        }
        val below = stack.lastOrNull()
        if (below != null && below.resumed) { below.controller.pause(); below.resumed = false }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(cls, true, javaClass.classLoader) as Class<out Activity>
        val c = Robolectric.buildActivity(type, intent)
        val e = Entry(c, requestCode, if (requestCode >= 0) top?.activity else null)
        stack += e
        try { c.setup() } catch (t: Throwable) { stack.remove(e); throw t }
        if (below != null && below in stack && !below.stopped) { below.controller.stop(); below.stopped = true }
    }

    private fun close(e: Entry, deliver: Boolean = true) {
        if (e.resumed) { e.controller.pause(); e.resumed = false }
        if (!e.stopped) { e.controller.stop(); e.stopped = true }
        e.controller.destroy()
        stack.remove(e)
        val to = stack.firstOrNull { it.activity === e.requester }
        if (deliver && e.requestCode >= 0 && to != null) {
            val sa = shadowOf(e.activity)
            to.results += Triple(e.requestCode, sa.resultCode, sa.resultIntent)
        }
    }

    // --- what is on screen ------------------------------------------------------------------------------------------

    /** The top window of the top activity: its last shown dialog or popup, else its own window. */
    private fun topWindow(): View? {
        val a = activity ?: return null
        return WindowManagerGlobal.getInstance().windowViews.lastOrNull { it !== a.window.peekDecorView() && it.visibility == View.VISIBLE && ownerOf(it) === a }
            ?: a.window.peekDecorView()
    }

    private fun ownerOf(v: View): Activity? {
        var c = v.context
        while (c is ContextWrapper) { if (c is Activity) return c; c = c.baseContext }
        return null
    }

    private fun dialogOf(root: View): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.window?.peekDecorView() === root }

    private fun popupOf(root: View): PopupWindow? =
        runCatching { root.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(root) as? PopupWindow }.getOrNull()

    /** The visible views of the top window, in drawing order (views scrolled off to the side, like other pages of a pager, left out). */
    private fun views(): List<View> {
        val out = mutableListOf<View>()
        val width = app.resources.displayMetrics.widthPixels
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v.width > 0) {
                val at = IntArray(2).also { v.getLocationOnScreen(it) }
                if (at[0] >= width || at[0] + v.width <= 0) return
            }
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        topWindow()?.let { walk(it) }
        return out
    }

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")

    private fun label(v: View): String? = when (v) {
        is EditText -> v.text?.toString()?.takeIf { it.isNotEmpty() } ?: v.hint?.toString()
        is TextView -> v.text?.toString()?.takeIf { it.isNotEmpty() }
        else -> v.contentDescription?.toString()
    }

    private fun listSize(v: View): Int? = when (v) {
        is RecyclerView -> v.adapter?.itemCount ?: 0
        is AdapterView<*> -> v.adapter?.count ?: 0
        else -> null
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOfNotNull(v.text?.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
