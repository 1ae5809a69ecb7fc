/*
 * Reads the version presets bundled with the app's assets.
 */
package yuku.alkitab.base.config

import yuku.afw.App
import yuku.alkitab.base.model.MVersionPreset

class VersionConfig(val presets: List<MVersionPreset>) {
    companion object {
        /** The presets of assets/version_config.txt, a line "preset_name|locale|shortName|longName|description" each. */
        fun get() = VersionConfig(App.context.assets.open("version_config.txt").bufferedReader().readLines().filter { it.isNotBlank() }.map {
            // The fields are reordered: preset_name, first in the line, goes last to the
            // constructor. A line with fewer than five fields throws.
            val f = it.split('|')
            MVersionPreset(f[1], f[2], f[3], f[4], f[0])
        })
    }
}
