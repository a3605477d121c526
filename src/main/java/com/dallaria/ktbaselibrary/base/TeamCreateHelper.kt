/*
 * Creates an advanced NIM team and reacts to the outcome. Both createAdvancedTeam overloads show a
 * progress dialog, fill a field map with a name, the NoAuth invite mode and, in the second, an
 * optional icon, then call TeamService.createTeam with the member list and an invite postscript
 * built from the user's nick. Their callbacks dismiss the dialog and toast a message on failure or
 * exception, while success goes to onCreateSuccess, which reports partly failed invites or success
 * and then posts NeteaseUtil.teamSingle for the new team id on the main looper.
 */
package com.dallaria.ktbaselibrary.base

import android.content.Context
import android.os.Handler
import android.util.Log
import com.netease.nim.uikit.R
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nim.uikit.common.ui.dialog.DialogMaker
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum
import com.netease.nimlib.sdk.team.model.CreateTeamResult
import com.dallaria.corelibrary.entity.NeteaseCache
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.utils.NeteaseUtil

/**
 * 高级群创建
 */
object TeamCreateHelper {

    private val TAG = TeamCreateHelper::class.java.simpleName

    /**
     * 默认群成员容量大小
     */
    private val DEFAULT_TEAM_CAPACITY = 200

    /**
     * 创建高级群
     *
     * @param context
     * @param memberAccounts 用户account列表
     */
    fun createAdvancedTeam(context: Context, memberAccounts: List<String>) {
        // The dialog opened here is closed by each callback path: onFailed, onException, or
        // onCreateSuccess once both of its null checks pass.
        DialogMaker.showProgressDialog(context, context.getString(R.string.empty), true)

        val teamService = NIMClient.getService(TeamService::class.java)
        val tte = TeamTypeEnum.Advanced
        // Fields sent with the request: a fixed team name and the NoAuth invite mode.
        val fields = HashMap<TeamFieldEnum, Any>()
        fields[TeamFieldEnum.Name] = "高级群"
        fields[TeamFieldEnum.BeInviteMode] = TeamBeInviteModeEnum.NoAuth
        val nick = NeteaseCache.getAccountInfo().nick
        // The postscript is the current nick followed by a fixed invitation phrase; memberAccounts
        // are invited in the same request.
        teamService.createTeam(fields, tte, "$nick${"邀请您加入我的群聊"}", memberAccounts)
                .setCallback(object : RequestCallback<CreateTeamResult> {
                    override fun onSuccess(result: CreateTeamResult) {
                        Log.i(TAG, "create team success, team id =" + result.team.id + ", now begin to update property...")
                        onCreateSuccess(context, result)
                    }

                    override fun onFailed(code: Int) {
                        DialogMaker.dismissProgressDialog()
                        val tip: String
                        // Code 801 selects the member-capacity message formatted with
                        // DEFAULT_TEAM_CAPACITY (200); 806 selects the team-capacity message; any
                        // other code, for example 417, gets the generic failure text with ",
                        // code=417" appended.
                        if (code == 801) {
                            tip = context.getString(R.string.over_team_member_capacity, DEFAULT_TEAM_CAPACITY)
                        } else {
                            if (code == 806) {
                                tip = context.getString(R.string.over_team_capacity)
                            } else {
                                tip = context.getString(R.string.create_team_failed) + ", code=" + code
                            }
                        }
                        ToastHelper.showToast(context, tip)
                        Log.e(TAG, "create team error: " + code)
                    }

                    override fun onException(exception: Throwable) {
                        DialogMaker.dismissProgressDialog()
                        ToastHelper.showToast(context, context.getString(R.string.create_team_failed))
                        Log.e(TAG, "create team exception", exception)
                    }
                })
    }

    /**
     * Takes a nullable result; it logs and returns early if the result or its team is null, before
     * the dialog dismissal and navigation below.
     */
    fun onCreateSuccess(context: Context, result: CreateTeamResult?) {
        if (result == null) {
            Log.e(TAG, "onCreateSuccess exception: team is null")
            return
        }
        val team = result.team
        if (team == null) {
            Log.e(TAG, "onCreateSuccess exception: team is null")
            return
        }
        Log.i(TAG, "create and update team success")
        DialogMaker.dismissProgressDialog()
        // failedInviteAccounts lists accounts whose invites failed; a non-empty list goes to
        // TeamHelper instead of the success toast.
        val failedAccounts = result.failedInviteAccounts
        if (failedAccounts != null && !failedAccounts.isEmpty()) {
            // 部分邀请成功的用户情况
            TeamHelper.onMemberTeamNumOverrun(failedAccounts, context)
        } else {
            // 所有用户都成功
            ToastUtil.showToast("创建成功")
        }
        // Navigation is posted to the main looper 50 ms later, so NeteaseUtil.teamSingle runs on
        // the main thread after this callback returns, whichever message was shown.
        Handler(context.getMainLooper()).postDelayed(Runnable { NeteaseUtil.teamSingle(context, team.getId()) }, 50)

    }

    /**
     * 创建高级群
     *
     * @param context
     * @param memberAccounts 用户account列表
     */
    fun createAdvancedTeam(context: Context, memberAccounts: List<String>, name: String, url: String) {
        // Same flow as the other overload, but the caller supplies the team name and an icon url.
        DialogMaker.showProgressDialog(context, context.getString(R.string.empty), true)

        val teamService = NIMClient.getService(TeamService::class.java)
        val tte = TeamTypeEnum.Advanced
        val fields = HashMap<TeamFieldEnum, Any>()
        fields[TeamFieldEnum.Name] = name
        // The ICON field is set only when url is non-empty; otherwise the request carries no icon
        // entry.
        if (url != "") {
            fields[TeamFieldEnum.ICON] = url
        }
        fields[TeamFieldEnum.BeInviteMode] = TeamBeInviteModeEnum.NoAuth
        val nick = NeteaseCache.getAccountInfo().nick
        teamService.createTeam(fields, tte, "$nick${"邀请您加入我的群聊"}", memberAccounts)
                .setCallback(object : RequestCallback<CreateTeamResult> {
                    override fun onSuccess(result: CreateTeamResult) {
                        Log.i(TAG, "create team success, team id =" + result.team.id + ", now begin to update property...")
                        // Success handling is shared with the first overload through
                        // onCreateSuccess.
                        onCreateSuccess(context, result)
                    }

                    override fun onFailed(code: Int) {
                        DialogMaker.dismissProgressDialog()
                        val tip: String
                        // Same code-to-message mapping as the first overload.
                        if (code == 801) {
                            tip = context.getString(R.string.over_team_member_capacity, DEFAULT_TEAM_CAPACITY)
                        } else {
                            if (code == 806) {
                                tip = context.getString(R.string.over_team_capacity)
                            } else {
                                tip = context.getString(R.string.create_team_failed) + ", code=" + code
                            }
                        }
                        ToastHelper.showToast(context, tip)
                        Log.e(TAG, "create team error: " + code)
                    }

                    override fun onException(exception: Throwable) {
                        DialogMaker.dismissProgressDialog()
                        ToastHelper.showToast(context, context.getString(R.string.create_team_failed))
                        Log.e(TAG, "create team exception", exception)
                    }
                })
    }

}
