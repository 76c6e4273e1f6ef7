/*
 * Groups compile-time constants: a base URL and a shared-preferences file name and key.
 */
package com.dalretra.breastfeedinglite

class GlobalData {

    companion object {
        const val sProjectUrl = "http://www.app-host.example/Projects/LogReg/Utilities/"
        const val MY_PREFERENCES = "MyPref"
        const val TEXT_DATA_KEY = "textData"
    }
}
