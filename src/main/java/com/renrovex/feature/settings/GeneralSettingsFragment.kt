/*
 * Shows general settings and routes taps on its rows. The view binding lives only between
 * onCreateView and onDestroyView. Once the view exists, the presenter is asked to load settings
 * and pushes them back through showSettings, which fills the client id, version and MQTT state
 * text. Row taps open another settings screen, ask the presenter to toggle MQTT, or plant a debug
 * logging tree.
 */
package com.renrovex.feature.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.databinding.GeneralSettingsFragmentBinding
import com.renrovex.feature.settings.environment.EnvironmentSettingsActivity
import com.renrovex.feature.settings.tutorial.ResetTutorialActivity
import timber.log.Timber

class GeneralSettingsFragment : BaseMvpFragment<GeneralSettingsContract.View, GeneralSettingsContract.Presenter>(), GeneralSettingsContract.View, View.OnClickListener {

    /**
     * Set to null in onDestroyView so the fragment does not keep the old view tree while it has no
     * view.
     */
    private var binding: GeneralSettingsFragmentBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView, so a presenter callback
     * reaching showSettings outside that window fails here.
     */
    fun getBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GeneralSettingsFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both loading and listener setup run after the binding exists, which showSettings and
        // setupViews depend on.
        presenter.loadSettings()
        setupViews()
    }

    private fun setupViews() {
        getBinding().run {
            changeEnvironmentLay.setOnClickListener(this@GeneralSettingsFragment)
            mqttLay.setOnClickListener(this@GeneralSettingsFragment)
            contactsLay.setOnClickListener(this@GeneralSettingsFragment)
            tutorialLay.setOnClickListener(this@GeneralSettingsFragment)
            timberLayout.setOnClickListener(this@GeneralSettingsFragment)

        }
    }

    override fun showSettings(clientId: String, environment: String, version: String, isMqttConnected: Boolean) {
        getBinding().run {
            clientIdTxt.text = clientId
            versionTxt.text = version
            // True shows the connected string and false shows the disconnected one.
            mqttTxt.text = getString(if (isMqttConnected) R.string.connected else R.string.disconnected)
        }
    }

    override fun onClick(view: View?) {
        // Dispatches on the tapped view's id; a null view or an id with no branch falls through to
        // the error log.
        when (view?.id) {
            R.id.changeEnvironmentLay -> EnvironmentSettingsActivity.start(requireContext())
            R.id.mqttLay -> presenter.toggleMqtt()
            R.id.tutorialLay -> ResetTutorialActivity.start(requireContext())
            R.id.timberLayout -> {
                Log.d("settings", "Tree count ${Timber.treeCount}")
                // A DebugTree is planted only when no tree is planted yet, so repeated taps do not
                // add duplicates that would print each log line again.
                if (Timber.treeCount == 0) {
                    Timber.plant(Timber.DebugTree())
                }
            }
            else -> Timber.e("Wrong option id")
        }
    }

    override fun createPresenter() =
        RemoteamyApplication.getUserComponent(requireContext()).generalSettingsComponent().presenter

    companion object {

        /**
         * The class's simple name, which the host activity uses as the fragment transaction tag.
         */
        private val TAG = GeneralSettingsFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance() = GeneralSettingsFragment()
    }
}
