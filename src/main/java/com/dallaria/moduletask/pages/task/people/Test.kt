/*
 * Declares an empty class with no members or behaviour.
 */
package com.dallaria.moduletask.pages.task.people

class Test
