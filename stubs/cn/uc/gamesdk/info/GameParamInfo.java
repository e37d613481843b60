// Stand-in for the UC game SDK (a sign-in and billing service), written from its callers here.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId, gameId, serverId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
