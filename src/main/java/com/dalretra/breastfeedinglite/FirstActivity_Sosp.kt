/*
 * Declares an activity type with no members beyond what AppCompatActivity provides.
 */
package com.dalretra.breastfeedinglite

import androidx.appcompat.app.AppCompatActivity

class FirstActivity_Sosp : AppCompatActivity()
