/*
 * Gives image file names and bundle folder paths as String constants, which are implicitly public,
 * static and final. Eleven colour sets each give five icons in the same order: test case, group,
 * sequence, linked sequence and step. The default, legal and illegal sets alias the yellow, green
 * and red ones. As compile-time constants, the values are copied into the classes that use them,
 * so a changed value only takes effect after those classes are recompiled.
 */
package com.zalnono.testona.util;

public interface IIcons
{
	/**
	 * File names follow Testcase, Testgroup, Testsequence and Teststep plus the colour, with
	 * _linked added for the sequence reference.
	 */
	String TESTCASE_ICON_AQUAMARINE = "Testcase_aquamarine.png";
	String TESTGROUP_ICON_AQUAMARINE = "Testgroup_aquamarine.png";
	String TESTSEQUENCE_ICON_AQUAMARINE = "Testsequence_aquamarine.png";
	String TESTSEQUENCE_REFERENCE_ICON_AQUAMARINE = "Testsequence_aquamarine_linked.png";
	String TESTSTEP_ICON_AQUAMARINE = "Teststep_aquamarine.png";

	String TESTCASE_ICON_BLUE = "Testcase_blue.png";
	String TESTGROUP_ICON_BLUE = "Testgroup_blue.png";
	String TESTSEQUENCE_ICON_BLUE = "Testsequence_blue.png";
	String TESTSEQUENCE_REFERENCE_ICON_BLUE = "Testsequence_blue_linked.png";
	String TESTSTEP_ICON_BLUE = "Teststep_blue.png";

	String TESTCASE_ICON_BROWN = "Testcase_brown.png";
	String TESTGROUP_ICON_BROWN = "Testgroup_brown.png";
	String TESTSEQUENCE_ICON_BROWN = "Testsequence_brown.png";
	String TESTSEQUENCE_REFERENCE_ICON_BROWN = "Testsequence_brown_linked.png";
	String TESTSTEP_ICON_BROWN = "Teststep_brown.png";

	String TESTCASE_ICON_GREEN = "Testcase_green.png";
	String TESTGROUP_ICON_GREEN = "Testgroup_green.png";
	String TESTSEQUENCE_ICON_GREEN = "Testsequence_green.png";
	String TESTSEQUENCE_REFERENCE_ICON_GREEN = "Testsequence_green_linked.png";
	String TESTSTEP_ICON_GREEN = "Teststep_green.png";

	String TESTCASE_ICON_OCHRE = "Testcase_ochre.png";
	String TESTGROUP_ICON_OCHRE = "Testgroup_ochre.png";
	String TESTSEQUENCE_ICON_OCHRE = "Testsequence_ochre.png";
	String TESTSEQUENCE_REFERENCE_ICON_OCHRE = "Testsequence_ochre_linked.png";
	String TESTSTEP_ICON_OCHRE = "Teststep_ochre.png";

	String TESTCASE_ICON_ORANGE = "Testcase_orange.png";
	String TESTGROUP_ICON_ORANGE = "Testgroup_orange.png";
	String TESTSEQUENCE_ICON_ORANGE = "Testsequence_orange.png";
	String TESTSEQUENCE_REFERENCE_ICON_ORANGE = "Testsequence_orange_linked.png";
	String TESTSTEP_ICON_ORANGE = "Teststep_orange.png";

	String TESTCASE_ICON_PURPLE = "Testcase_purple.png";
	String TESTGROUP_ICON_PURPLE = "Testgroup_purple.png";
	String TESTSEQUENCE_ICON_PURPLE = "Testsequence_purple.png";
	String TESTSEQUENCE_REFERENCE_ICON_PURPLE = "Testsequence_purple_linked.png";
	String TESTSTEP_ICON_PURPLE = "Teststep_purple.png";

	String TESTCASE_ICON_RED = "Testcase_red.png";
	String TESTGROUP_ICON_RED = "Testgroup_red.png";
	String TESTSEQUENCE_ICON_RED = "Testsequence_red.png";
	String TESTSEQUENCE_REFERENCE_ICON_RED = "Testsequence_red_linked.png";
	String TESTSTEP_ICON_RED = "Teststep_red.png";

	String TESTCASE_ICON_TURQUOISE = "Testcase_turquoise.png";
	String TESTGROUP_ICON_TURQUOISE = "Testgroup_turquoise.png";
	String TESTSEQUENCE_ICON_TURQUOISE = "Testsequence_turquoise.png";
	String TESTSEQUENCE_REFERENCE_ICON_TURQUOISE = "Testsequence_turquoise_linked.png";
	String TESTSTEP_ICON_TURQUOISE = "Teststep_turquoise.png";

	String TESTCASE_ICON_YELLOW = "Testcase_yellow.png";
	String TESTGROUP_ICON_YELLOW = "Testgroup_yellow.png";
	String TESTSEQUENCE_ICON_YELLOW = "Testsequence_yellow.png";
	String TESTSEQUENCE_REFERENCE_ICON_YELLOW = "Testsequence_yellow_linked.png";
	String TESTSTEP_ICON_YELLOW = "Teststep_yellow.png";

	/**
	 * Any new colour set would need the same five constants in this order so the aliases below can
	 * point at it.
	 */
	String TESTCASE_ICON_WHITE = "Testcase_white.png";
	String TESTGROUP_ICON_WHITE = "Testgroup_white.png";
	String TESTSEQUENCE_ICON_WHITE = "Testsequence_white.png";
	String TESTSEQUENCE_REFERENCE_ICON_WHITE = "Testsequence_white_linked.png";
	String TESTSTEP_ICON_WHITE = "Teststep_white.png";

	/**
	 * Default icons alias the yellow set, so changing the colour here changes every default use at
	 * once.
	 */
	String TESTCASE_ICON		= TESTCASE_ICON_YELLOW; 
	String TESTGROUP_ICON		= TESTGROUP_ICON_YELLOW;

	String TESTSEQUENCE_ICON	= TESTSEQUENCE_ICON_YELLOW;
	String TESTSEQUENCE_REFERENCE_ICON = TESTSEQUENCE_REFERENCE_ICON_YELLOW;
	String TESTSTEP_ICON		= TESTSTEP_ICON_YELLOW;

	/**
	 * The legal and illegal sets alias green and red; pointing them at another colour set changes
	 * them in one place.
	 */
	String TESTCASE_ICON_LEGAL		= TESTCASE_ICON_GREEN;
	String TESTGROUP_ICON_LEGAL		= TESTGROUP_ICON_GREEN;
	String TESTSEQUENCE_ICON_LEGAL	= TESTSEQUENCE_ICON_GREEN;
	String TESTSEQUENCE_REFERENCE_ICON_LEGAL = TESTSEQUENCE_REFERENCE_ICON_GREEN;
	String TESTSTEP_ICON_LEGAL		= TESTSTEP_ICON_GREEN;

	String TESTCASE_ICON_ILLEGAL	= TESTCASE_ICON_RED;
	String TESTGROUP_ICON_ILLEGAL	= TESTGROUP_ICON_RED;
	String TESTSEQUENCE_ICON_ILLEGAL = TESTSEQUENCE_ICON_RED;
	String TESTSEQUENCE_REFERENCE_ICON_ILLEGAL = TESTSEQUENCE_REFERENCE_ICON_RED;
	String TESTSTEP_ICON_ILLEGAL	= TESTSTEP_ICON_RED;


	/**
	 * TAG_ICON carries an obj16/ subfolder, unlike the bare file names elsewhere in this
	 * interface.
	 */
	String LINK_OVER_ICON = "link_ovr.gif";
	String TAG_ICON = "obj16/tags.gif";

	/**
	 * MARK_TRUE names the same file as MARKTYPE_SOLIDCIRCLE, so both constants show the same
	 * image.
	 */
	String MARK_DONT_KNOW			= "Mark_unknown_02.png";
	String MARK_MIXED				= "Mark_circle_mixed.png";
	String MARK_DONT_CARE			= "Mark_triangle_full.png";
	String MARK_NONE				= "mark_none.gif";
	String MARK_TRUE				= "Mark_circle_full.png";

	/**
	 * MARK_TRUE_ORANGE and MARK_DONT_CARE_ORANGE name the same files as
	 * MARKTYPE_SOLIDCIRCLE_ORANGE and MARKTYPE_SOLIDTRIANGLE_ORANGE.
	 */
	String MARK_DONT_KNOW_ORANGE	= "Mark_unknown_02_orange.png";
	String MARK_MIXED_ORANGE		= "Mark_circle_mixed_orange.png";
	String MARK_DONT_CARE_ORANGE	= "Mark_triangle_full_orange.png";
	String MARK_TRUE_ORANGE			= "Mark_circle_full_orange.png";

	/**
	 * Four shapes come in solid and empty forms, and the orange set adds a triangle in both forms.
	 */
	String MARKTYPE_SOLIDCIRCLE 		= "Mark_circle_full.png";
	String MARKTYPE_CIRCLE				= "Mark_circle_empty.png";
	String MARKTYPE_SOLIDSQUARE 		= "Mark_cube_full.png";
	String MARKTYPE_SQUARE				= "Mark_cube_empty.png";
	
	String MARKTYPE_SOLIDCIRCLE_ORANGE = "Mark_circle_full_orange.png";
	String MARKTYPE_CIRCLE_ORANGE = "Mark_circle_empty_orange.png";
	String MARKTYPE_SOLIDSQUARE_ORANGE = "Mark_cube_full_orange.png";
	String MARKTYPE_SQUARE_ORANGE = "Mark_cube_empty_orange.png";
	String MARKTYPE_SOLIDTRIANGLE_ORANGE = "Mark_triangle_full_orange.png";
	String MARKTYPE_TRIANGLE_ORANGE = "Mark_triangle_empty_orange.png";

	/**
	 * Both folder paths begin and end with a slash, so a file name can be appended without a
	 * separator.
	 */
	String IMAGE_LOCATION_IN_BUNDLE = "/com.zalnono.testona/img/";
	String ICON_LOCATION_IN_BUNDLE = "/com.zalnono.testona.diagram/icons/";

	/**
	 * Every constant from here down names a GIF file, while the colour and mark sets above are PNG
	 * except MARK_NONE.
	 */
	String CURSOR_TABLE = "testcasetable_mark_cursor.gif";
	String CURSOR_TABLE_SELECT = "testcasetable_mark_cursor_select.gif";

	String OUTLINE_CLASS = "generic_element.gif";
	String OUTLINE_CLASSIFICATION = "generic_elements.gif";
	String OUTLINE_COMPOSITION = "keygroups_obj.gif";
	String OUTLINE_PROJECT = "prj_obj.gif";

	String PRESENTATION_FLAT = "flatlayout.gif";
	String PRESENTATION_HIERARCHICAL = "treelayout.gif";
	String PRESENTATION_LINK = "link.gif";
	String PRESENTATION_FILTER = "magnifying_glass.gif";
	String PRESENTATION_ALPHABETICALLY = "alpha_mode.gif";

	String EXPAND_ALL = "expandall.gif";
	String COLLAPSE_ALL = "collapseall.gif";


	String CANVAS_INSERT_CLASS = "canvas_insert_cls_mode.gif";
	String CANVAS_INSERT_CLASSIFICATION = "canvas_insert_clf_mode.gif";
	String CANVAS_INSERT_COMPOSITIOM = "canvas_insert_cmp_mode.gif";
	String CANVAS_INSERT_LINK = "canvas_insert_conn_mode.gif";
	String CANVAS_INSERT_SELECTION = "canvas_normal_mode.gif";

	String LAYOUT_ASCENDING_BUTTON = "layout_ascending_button.gif";
	String LAYOUT_DESCENDING_BUTTON = "layout_descending_button.gif";
	String LAYOUT_PLAIN_BUTOTN = "layout_plain_button.gif";
	String LAYOUT_ROUND_BUTTON = "layout_round_button.gif";

	String CHECKED = "checked.gif";
	String UNCHECKED = "unchecked.gif";

}
