package de.sydaria.Lionhard98.uReview;

import org.bukkit.permissions.Permission;

/**
 * Permission checks go by these node strings; the tests grant them by the same text, so renaming a
 * node breaks them.
 */
public class Permissions
{
	//Defining all permissions and breaking them down into nodes.
	public Permission uReviewuReview = new Permission("ureview.ureview"); //ureview.ureview - Allows players to show up the plugin information.
	public Permission uReviewList = new Permission("ureview.list"); //ureview.list - Allows players to list all reviews.
	public Permission uReviewShow = new Permission("ureview.show"); //ureview.show - Allows players to show the review of a player.
	public Permission uReviewRate = new Permission("ureview.rate"); //ureview.rate - Allows players to rate the server.
	public Permission uReviewCreate = new Permission("ureview.create"); //ureview.create - Allows players to write a review.
	public Permission uReviewEdit = new Permission("ureview.edit"); //ureview.edit - Allows players to edit their review.
	public Permission uReviewReload = new Permission("ureview.reload"); //ureview.reload - Allows players to reload the config and data files.
	/**
	 * A player holding only ureview.admin, or only ureview.reload, may reload, as the reload test
	 * shows for Dave and Carl.
	 */
	public Permission uReviewAdmin = new Permission("ureview.admin"); //ureview.admin - Allows players to reload and to delete reviews.
	public Permission uReviewDelete = new Permission("ureview.delete"); //ureview.delete - Allows players to delete reviews.
}
