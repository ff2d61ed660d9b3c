/*
 * Five Portrait types: the two player ones take left = true, and the other three take left =
 * false.
 */
package com.lannofen.koto.demo.portrait

import com.lannofen.koto.stg.dialog.Portrait

class XGNPlayerPortrait : Portrait("xgn", left = true)

class PCPlayerPortrait : Portrait("pc", left = true)

class ZJLPortrait : Portrait("zjl", left = false)

class ZYQPortrait : Portrait("zyq", left = false)

class YPPortrait : Portrait("yp", left = false)
