/*
 * Marker interface with no members for header items.
 */
package com.zalvono.projectkailash.widget.fastscroll

interface IHeaderItem
