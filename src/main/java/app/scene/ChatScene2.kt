/*
 * Joins TableSceneContract, ExpectantContract and PartnerChoiceView into one interface that adds
 * no members of its own.
 */
package app.scene

interface ChatScene2 : TableSceneContract, ExpectantContract, PartnerChoiceView
