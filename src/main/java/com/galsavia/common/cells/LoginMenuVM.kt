/*
 * A cell with no state beyond its layout and the given key.
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class LoginMenuVM(key: Any) : Cell(R.layout.vm_login_menu, key)
