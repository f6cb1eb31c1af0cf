/*
 * Checks that numeric resource ids written as literals in the code still resolve, in the built
 * app, to resources of the expected type and name, and that a few of them have the values the code
 * relies on.
 */
package com.ixvelia.illuscience

import androidx.databinding.DataBindingUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PinnedResourcesTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun numericIdsInTheCodeResolveToResourcesOfTheirType() {
        val res = RuntimeEnvironment.getApplication().resources
        // Each assertion's message is the id itself, so a failure names the literal whose resource
        // changed type.
        mapOf(
            2131099682 to "color", 2131100501 to "color", 2131231020 to "drawable", 2131231036 to "drawable",
            2131361878 to "id", 2131362834 to "id", 2131427409 to "integer", 2131427411 to "integer",
            2131558428 to "layout", 2131558691 to "layout", 2131886114 to "string", 2131886677 to "string"
        ).forEach { (id, type) -> assertEquals("$id", type, res.getResourceTypeName(id)) }
        // the mapper's layout ids are its layouts, and the bindings' BR ids have their names
        assertEquals("gallery_activity", res.getResourceEntryName(2131558570))
        assertEquals("video_activity", res.getResourceEntryName(2131558691))
        assertEquals("viewModel", DataBindingUtil.convertBrIdToString(BR.viewModel))
        // values as the code uses them
        assertEquals("2:05", String.format(res.getString(2131886677), 2, 5))
        // Only a positive value is required of this integer.
        assertTrue(res.getInteger(2131427409) > 0)
        // This id must load as an actual drawable, not merely exist as a resource id.
        assertNotNull(res.getDrawable(2131231035, null))
    }
}
