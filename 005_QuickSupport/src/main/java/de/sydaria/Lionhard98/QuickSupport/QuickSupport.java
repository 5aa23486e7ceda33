package de.sydaria.Lionhard98.QuickSupport;

import java.util.LinkedHashSet;
import java.util.Set;

import me.confuser.barapi.BarAPI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class QuickSupport extends JavaPlugin
{
	/**
	 * Static buffers are shared by every sender, so concurrent requests and answers use the same
	 * text until they are reset. An answer is also emptied before it is built.
	 */
	private static String question = "";
	private static String answer = "";
	private static String privateChatAnswer = "";
	
	//Names of the players who requested support and were not supported yet, in request order.
	private static Set<String> waitingPlayers = new LinkedHashSet<String>();
	
	/**
	 * Never assigned here, so it stays null.
	 */
	Player adminPlayer = null;
	
	/**
	 * Set to true by the support branch but never read in this class.
	 */
	private static Boolean privateChatStarted = false;

	public static QuickSupport plugin;
	
	//This method will be started when enabling the plugin
	public void onEnable()
	{
		PluginDescriptionFile pdFile = this.getDescription();
		// Only logs; no commands or listeners are registered here, so commands depend on the
		// plugin description.
		this.getLogger().info(pdFile.getName() + " v" + pdFile.getVersion() + " has been sucessfuly enabled!");
	}
	
	//This method will be started when disabling the plugin
	public void onDisable()
	{
		PluginDescriptionFile pdFile = this.getDescription();
		this.getLogger().info(pdFile.getName() + " v" + pdFile.getVersion() + " has been sucessfuly disabled!");
	}
	
	//This method contains the commands of the plugin
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		//Getting the plugin description for the help page
		PluginDescriptionFile pdFile = this.getDescription();
		
		//Only players can ask for or give support
		if(!(sender instanceof Player))
		{
			sender.sendMessage(ChatColor.GOLD + "Only " + ChatColor.DARK_RED + "players" + ChatColor.GOLD + " can use this command!");
			return true;
		}
		
		//Setting up the player
		Player player = (Player) sender;
		
		//Check if label is correct
		if(label.equalsIgnoreCase("quicksupport") || label.equalsIgnoreCase("qs"))
		{
			//If there are no args (only /quicksupport or /qs)
			if(args.length == 0)
			{
				//Checks the permissions and decides what Help page should get sent.
				if(player.hasPermission(new Permissions().quicksupportHelpAdmin))
				{
					//Sending extended help-page to the player.
					player.sendMessage(ChatColor.GOLD + "---------- " + ChatColor.DARK_RED + "Help (Admin)" + ChatColor.GOLD + " ----------");
					player.sendMessage(ChatColor.DARK_RED + "Name: " + ChatColor.GOLD + pdFile.getName());
					player.sendMessage(ChatColor.DARK_RED + "Version: " + ChatColor.GOLD + pdFile.getVersion());
					player.sendMessage(ChatColor.DARK_RED + "Author: " + ChatColor.GOLD + pdFile.getAuthors());
					player.sendMessage(ChatColor.DARK_RED + "Website: " + ChatColor.GOLD + pdFile.getWebsite());
					player.sendMessage("");
					player.sendMessage(ChatColor.GOLD + "Commands: ");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport" + ChatColor.GOLD + " - Shows this help page.");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport request <Question>" + ChatColor.GOLD + " - Requests help.");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport support <Player> <Answer>" + ChatColor.GOLD + " - Supports the player.");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport list" + ChatColor.GOLD + " - Shows a list with players who need support.");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport" + ChatColor.GOLD + " can be replaced with " + ChatColor.DARK_RED + "/qs" + ChatColor.GOLD + "!");
				}
				else if(player.hasPermission(new Permissions().quicksupportHelp))
				{
					//Sending usual help-page to the player.
					player.sendMessage(ChatColor.GOLD + "---------- " + ChatColor.DARK_RED + "Help" + ChatColor.GOLD + " ----------");
					player.sendMessage(ChatColor.GOLD + "Commands: ");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport" + ChatColor.GOLD + " - Shows this help page.");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport request <Question>" + ChatColor.GOLD + " - Requests help.");
					player.sendMessage(ChatColor.DARK_RED + "/quicksupport" + ChatColor.GOLD + " can be replaced with " + ChatColor.DARK_RED + "/qs" + ChatColor.GOLD + "!");
				}
				else
					player.sendMessage(ChatColor.GOLD + "You don't have the right " + ChatColor.DARK_RED + "permissions" + ChatColor.GOLD + "!");
				return true;
			}
			else if(args.length == 1 && args[0].equalsIgnoreCase("list"))
			{
				if(player.hasPermission(new Permissions().quicksupportSupport))
				{
					//Sending the names of the players who still wait for support.
					if(waitingPlayers.isEmpty())
						player.sendMessage(ChatColor.GOLD + "No player is waiting for support.");
					else
						player.sendMessage(ChatColor.GOLD + "Players waiting for support: " + ChatColor.DARK_RED + String.join(", ", waitingPlayers));
				}
				else
					player.sendMessage(ChatColor.GOLD + "You don't have the right " + ChatColor.DARK_RED + "permissions" + ChatColor.GOLD + "!");
				return true;
			}
			else if(args.length >= 2)
			{
				if(args[0].equalsIgnoreCase("request"))
				{
					if(player.hasPermission(new Permissions().quicksupportRequest))
					{
						// Captured once so every online player with quicksupport.support is
						// notified of this request.
						final Player[] players = player.getServer().getOnlinePlayers();
						
						for(int i = 1; i < args.length; i++)
						{
							question = question + " " + args[i];
						}
						
						for(Player adminOnline : players)
						{
							// The bar is removed before the new message so each supporter shows
							// only the latest request.
							if(adminOnline.hasPermission(new Permissions().quicksupportSupport))
							{
								//Removing the bar from the player
								BarAPI.removeBar(adminOnline);
								
								//Sending some help message to the players.
								adminOnline.sendMessage(ChatColor.GOLD + "Player " + ChatColor.DARK_RED + player.getDisplayName() + ChatColor.GOLD + " has requested support.");
								adminOnline.sendMessage(ChatColor.DARK_RED + "Full message: " + ChatColor.GOLD + question);
								adminOnline.sendMessage(ChatColor.DARK_RED + "----------------------------------------");
								adminOnline.sendMessage(ChatColor.GOLD + "Help him by typing " + ChatColor.DARK_RED + "/quicksupport support <Player> <Message>" + ChatColor.GOLD + ".");
								adminOnline.sendMessage(ChatColor.GOLD + "Replace " + ChatColor.DARK_RED + "<Player>" + ChatColor.GOLD + " with the players name and " + ChatColor.DARK_RED + "<Message>" + ChatColor.GOLD + " with your answer message.");
								adminOnline.sendMessage(ChatColor.GOLD + "You can also replace " + ChatColor.DARK_RED + "/quicksupport" + ChatColor.GOLD + " with " + ChatColor.DARK_RED + "/qs" + ChatColor.GOLD + ".");
								
								// Bar progress of 0.0 means an empty bar.
								float percent = (float) 0.00; //For the bar
								
								//Setting the message into the bar for all admins online.
								BarAPI.setMessage(adminOnline, "Support Request by " + player.getDisplayName() + ":" + question, percent);
							}
						}
						
						//Reset the question after using it!
						question = "";
						waitingPlayers.add(player.getName());
					}
					else
						player.sendMessage(ChatColor.GOLD + "You don't have the right " + ChatColor.DARK_RED + "permissions" + ChatColor.GOLD + "!");
					return true;
				}
				else if(args[0].equalsIgnoreCase("support"))
				{
					if(player.hasPermission(new Permissions().quicksupportSupport))
					{
						// getPlayer matches by name prefix and returns null when nobody matches,
						// so the admin is told and nothing is sent.
						Player targetPlayer = player.getServer().getPlayer(args[1]);
						if(targetPlayer == null)
						{
							player.sendMessage(ChatColor.GOLD + "Player " + ChatColor.DARK_RED + args[1] + ChatColor.GOLD + " is not online!");
							return true;
						}
						
						//Every word after the subcommand and the target name belongs to the answer, which starts empty.
						answer = "";
						for(int i = 2; i < args.length; i++)
						{
							answer = answer + " " + args[i];
						}
						
						targetPlayer.sendMessage(ChatColor.DARK_RED + player.getDisplayName() + ChatColor.GOLD + ":" + ChatColor.GOLD + answer);
						waitingPlayers.remove(targetPlayer.getName());
						
						//Rückmeldung für den Admin
						player.sendMessage(ChatColor.GOLD + "Nachricht wurde erfolgreich gesendet.");
						player.sendMessage(ChatColor.DARK_RED + "Nachricht: " + ChatColor.GOLD + answer);
						
						//Removing the bar of this player
						BarAPI.removeBar(player);
					
						//Reset the answer after using it!
						answer = "";
						privateChatStarted = true;
					}
					else
						player.sendMessage(ChatColor.GOLD + "You don't have the right " + ChatColor.DARK_RED + "permissions" + ChatColor.GOLD + "!");
					return true;
				}
			}
		
		}
		
		// Returning false makes Bukkit print the command's usage text; only an unknown use gets here.
		return false;
	}
}
