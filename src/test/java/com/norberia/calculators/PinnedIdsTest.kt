/*
 * Guards resource ids that are written as integer literals: each literal here is compared with the
 * value in the generated R class, so a resource change that shifts ids fails this test instead of
 * the screens that use the numbers. The id lists are read by field name through reflection, which
 * keeps each number paired with the name it must match, in the same order.
 */
package com.norberia.calculators

import org.junit.Assert.assertEquals
import org.junit.Test

/** The resource ids the code writes as numbers must still name the resources they stand for. */
class PinnedIdsTest {
    /**
     * Looks up each name as a static int field of R.id, and getInt(null) reads it; a name that
     * does not exist throws NoSuchFieldException and fails the test.
     */
    private fun ids(vararg names: String) = names.map { R.id::class.java.getField(it).getInt(null) }

    @Test
    fun literalsMatchTheGeneratedR() {
        // Layout and string ids are checked one by one.
        assertEquals(2131427365, R.layout.activity_splash)
        assertEquals(2131427396, R.layout.item_history)
        assertEquals(2131755233, R.string.num_sk_ln)
        assertEquals(2131755231, R.string.num_sk_lg)
        // Standard keypad ids; the lists compare element by element, so each number must sit at
        // the same position as its name.
        assertEquals(
            listOf(2131231251, 2131231252, 2131231263, 2131231253, 2131231265, 2131231254, 2131231261,
                2131231260, 2131231257, 2131231256, 2131231266, 2131231250, 2131231262, 2131231268, 2131231267, 2131231259,
                2131231269, 2131231264, 2131231255),
            ids("st_c_btn", "st_del_btn", "st_percent_btn", "st_div_btn", "st_seven_btn", "st_eight_btn", "st_nine_btn", "st_mul_btn", "st_four_btn", "st_five_btn", "st_six_btn", "st_add_btn", "st_one_btn", "st_two_btn", "st_three_btn", "st_min_btn", "st_zero_btn", "st_point_btn", "st_equal_btn"))
        // Science pad ids, paired by position in the same way.
        assertEquals(
            listOf(2131231143, 2131231131, 2131231153, 2131231129, 2131231147, 2131231138, 2131231149,
                2131231132, 2131231248, 2131231150, 2131231134, 2131231145, 2131231133, 2131231127, 2131231137, 2131231136,
                2131231152, 2131231142, 2131231139, 2131231146, 2131231157, 2131231155, 2131231141, 2131231140, 2131231156,
                2131231158, 2131231148, 2131231135, 2131231128),
            ids("sc_n_btn", "sc_del_btn", "sc_square_btn", "sc_cube_btn", "sc_pi_btn", "sc_lift_btn", "sc_right_btn", "sc_div_btn", "sc_power_btn", "sc_seven_btn", "sc_eight_btn", "sc_nine_btn", "sc_e_btn", "sc_add_btn", "sc_four_btn", "sc_five_btn", "sc_six_btn", "sc_mult_btn", "sc_ln_btn", "sc_one_btn", "sc_two_btn", "sc_three_btn", "sc_min_btn", "sc_log_btn", "sc_percent_btn", "sc_zero_btn", "sc_point_btn", "sc_equal_btn", "sc_c_btn"))
        // Fraction screen key ids, paired by position in the same way.
        assertEquals(
            listOf(2131231163, 2131231166, 2131231186, 2131231187, 2131231169, 2131231188, 2131231171,
                2131231184, 2131231183, 2131231173, 2131231172, 2131231189, 2131231161, 2131231185, 2131231192, 2131231190,
                2131231178, 2131231193),
            ids("score_c_key", "score_del_key", "score_add_key", "score_min_key", "score_mul_key", "score_seven_key", "score_eight_key", "score_nine_key", "score_div_key", "score_four_key", "score_five_key", "score_six_key", "score_line_key", "score_one_key", "score_two_key", "score_three_key", "score_equal_key", "score_zero_key"))
    }
}
