package de.sydaria.Lionhard98.QuickSupport;

import org.bukkit.permissions.Permission;

/**
 * Holds one Permission object per node; each check builds a fresh instance, so these are compared
 * by node name only.
 */
public class Permissions
{
	//Defining all permissions and breaking them down into nodes.
	public Permission quicksupportHelpAdmin = new Permission("quicksupport.help.admin"); //quicksupport.help.admin - Shows some extra information in the help page.
	public Permission quicksupportHelp = new Permission("quicksupport.help"); //quicksupport.help - Allows players to show up the help page.
	
	public Permission quicksupportRequest = new Permission("quicksupport.request"); //quicksupport.request - Allows player to request help.
	
	public Permission quicksupportSupport = new Permission("quicksupport.support"); //quicksupport.support - Allows players to support other with answer their request.
	
	/**
	 * The .admin node has no parent link to quicksupport.privateChat; granting one does not imply
	 * the other.
	 */
	public Permission quicksupportPrivateChatAdmin = new Permission("quicksupport.privateChat.admin"); //quicksupport.privateChat.admin - Shows some extra information in the private chat.
	public Permission quicksupportPrivateChat = new Permission("quicksupport.privateChat"); //quicksupport.privateChat - Allows players to write into the private chat.
}
