/*
 * Hosts the smart search lab screen in Compose and ties a SearchLabViewModel to a chosen Bible
 * version and an optional starting query. onCreate picks the version id, resolves its version
 * object and hands both to the view model before the content is set. The version dialog updates
 * both the activity's versionId and the view model. onSaveInstanceState stores only the id, so
 * recreation rebuilds the version from it.
 */
package yuku.alkitab.base.smartsearch.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import yuku.alkitab.R
import yuku.alkitab.base.App
import yuku.alkitab.base.S
import yuku.alkitab.base.ac.base.BaseActivity
import yuku.alkitab.base.compose.BibleAppTheme
import yuku.alkitab.base.model.MVersion
import yuku.alkitab.base.model.VersionImpl
import yuku.alkitab.base.util.Sqlitil

/**
 * Harness for the experimental smart search pipeline ([yuku.alkitab.base.smartsearch]).
 *
 * Launch extras: "versionId" (default = the app's active Bible version),
 * "query" (pre-filled when not blank).
 */
class SearchLabActivity : BaseActivity() {

    lateinit var viewModel: SearchLabViewModel
    var versionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider scopes the view model to this activity, so its state outlives configuration
        // changes while the activity fields are rebuilt.
        viewModel = ViewModelProvider(this)[SearchLabViewModel::class]

        // Saved state takes precedence, so after a rotation the version picked in the dialog is
        // kept instead of reverting to the launch extra.
        versionId = savedInstanceState?.getString("versionId", null)
            ?: intent.getStringExtra("versionId")
            ?: App.services.versions.activeVersionId()

        // When the id resolves to no version, the internal version is used, then the active one;
        // versionId itself keeps the unresolved id.
        val mversion = S.getVersionFromVersionId(versionId)?.version
            ?: S.getMVersionInternal().let { VersionImpl.getInternalVersion() ?: S.activeVersion() }
        viewModel.setVersion(versionId, mversion)

        // The extra is applied only on first creation; on recreation the view model already holds
        // the current query, which re-applying would overwrite.
        if (savedInstanceState == null) {
            val query = intent.getStringExtra("query")
            if (!query.isNullOrBlank()) viewModel.setQuery(query)
        }

        setContent {
            BibleAppTheme {
                SearchLabScreen(
                    viewModel = viewModel,
                    onBack = { finish() },
                    onChooseVersion = {
                        Sqlitil.openVersionsDialog(
                            this,
                            App.services.versions,
                            versionId,
                        ) { mversion: MVersion ->
                            val version = mversion.version
                            // An entry that cannot be opened shows an error and leaves the current
                            // selection unchanged.
                            if (version == null) {
                                MaterialAlertDialogBuilder(this)
                                    .setMessage(getString(R.string.version_error_opening, mversion.longName))
                                    .setPositiveButton(R.string.ok, null)
                                    .show()
                            } else {
                                // Updating the field keeps the dialog preselection and the saved
                                // id in step with the view model.
                                versionId = mversion.versionId
                                viewModel.setVersion(mversion.versionId, version)
                            }
                        }
                    },
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("versionId", versionId)
    }
}
