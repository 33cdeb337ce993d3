/*
 * Lets the user pick or type the MQTT and REST server URLs and a default country code. The
 * presenter fills the URL fields through showUrls. Choosing an environment in the dialog
 * overwrites both fields with that environment's preset, and saving reads all three fields and
 * hands them to the presenter. When the presenter reports the save through showSaved, the app is
 * relaunched after a delay in a new process.
 */
package com.renrovex.feature.settings.environment

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.fragment.BaseMvpFragment

class EnvironmentSettingsFragment : BaseMvpFragment<EnvironmentSettingsContract.View, EnvironmentSettingsContract.Presenter>(), EnvironmentSettingsContract.View {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the view exists, because showUrls writes into views found
        // through requireView.
        presenter.loadSettings()
        view.findViewById<View>(R.id.chooseEnvironment).setOnClickListener { onChooseEnvironmentClicked(it) }
    }

    override fun getLayoutResId() = R.layout.environment_settings_fragment

    override fun createPresenter() =
        RemoteamyApplication.getUserComponent(requireContext()).environmentSettingsComponent().presenter

    override fun showUrls(mqttServerUrl: String, restServerUrl: String) {
        fillServerUrls(mqttServerUrl, restServerUrl)
    }

    override fun showSaved() {
        // The restart runs 1500 ms later on the main looper, with the application context, which
        // outlives the fragment.
        val appContext = requireContext().applicationContext
        Handler(Looper.getMainLooper()).postDelayed({ restartApp(appContext) }, 1500)
    }

    /**
     * The parameters are nullable so the DEV choice can clear both fields; setText with null
     * leaves an EditText empty.
     */
    fun fillServerUrls(mqttServerUrl: String?, restServerUrl: String?) {
        requireView().findViewById<EditText>(R.id.mqttServerUrlEt).setText(mqttServerUrl)
        requireView().findViewById<EditText>(R.id.restServerUrlEt).setText(restServerUrl)
    }

    private fun onChooseEnvironmentClicked(view: View) {
        showEnvironmentDialog()
    }

    fun showEnvironmentDialog() {
        // Builds the dialog labels from the enum's string resource ids, one per entry, in the
        // order getNamesArray returns them.
        val environments = arrayOfNulls<CharSequence>(EnvironmentSettingsEnum.getNamesArray().size)
        for (i in environments.indices) {
            environments[i] = getString(EnvironmentSettingsEnum.getNamesArray()[i])
        }

        AlertDialog.Builder(requireContext())
                .setTitle(R.string.choose_environment)
                .setItems(environments) { _, which -> onEnvironmentSelected(which) }
                .create()
                .show()
    }

    private fun onEnvironmentSelected(which: Int) {
        // The row index is compared with enum ordinals, so the names array must list entries in
        // declaration order. For example, tapping the row at index STAGING.ordinal fills the
        // staging URLs. An index that matches no branch leaves the fields unchanged.
        when (which) {
            EnvironmentSettingsEnum.INTEGRATION.ordinal -> fillServerUrls(
                "ssl://mq-int.example:443", "https://rest-int.example/api/v2/")
            EnvironmentSettingsEnum.STAGING.ordinal -> fillServerUrls(
                "ssl://mq-stage.example:443", "https://rest-stage.example/api/v2/")
            EnvironmentSettingsEnum.CHINA.ordinal -> fillServerUrls(
                "mq-asia.example:8883", "https://rest-asia.example:9010/api/v2/")
            EnvironmentSettingsEnum.DEV.ordinal -> fillServerUrls(null, null)
            EnvironmentSettingsEnum.PRODUCTION.ordinal -> fillServerUrls(
                "ssl://mq.example:443", "https://rest.example/api/v2/")
        }
    }

    fun saveSettings() {
        // Field values are passed exactly as typed, including empty strings when a field is blank.
        val mqttServerUrl = requireView().findViewById<EditText>(R.id.mqttServerUrlEt).text.toString()
        val restServerUrl = requireView().findViewById<EditText>(R.id.restServerUrlEt).text.toString()
        val defaultCountryCode = requireView().findViewById<EditText>(R.id.defaultCountryCodeEt).text.toString()
        presenter.saveSettings(mqttServerUrl, restServerUrl, defaultCountryCode)
    }

    // Schedules a relaunch of the app, then ends the current process
    private fun restartApp(context: Context) {
        val packageManager = context.packageManager
        // Throws if the package has no launch activity.
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)!!
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Uses request code 0 with FLAG_IMMUTABLE, since the intent is not changed after this
        // point.
        val mPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm is set for 1 ms past the current wall-clock time, so the relaunch is queued
        // before the process exits with status 2.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, mPendingIntent)
        System.exit(2)
    }

    companion object {
        /**
         * The class's simple name, which the host activity uses as the fragment tag.
         */
        private val TAG = EnvironmentSettingsFragment::class.java.simpleName
        fun newInstance() = EnvironmentSettingsFragment()
        fun getTag(): String {
            return TAG
        }
    }
}
