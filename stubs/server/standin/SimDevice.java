// Stand-in for a cloud device (a PC or phone running players) behind the gateway: answers LdMessage requests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ld.cloud.core.LdMessage;
import com.ld.cloud.core.LdMessage.Msg;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the device's players (in the Store), its games, running contents and lock state. Each request gets the reply
 * of the next Msg.Type (CommandReq -> CommandRsp, ...) with the same uniIndexEmu; state changes are then told to every
 * connection of the accounts that may use the device, as the notifications the app listens for.
 */
public class SimDevice {
    public static class Game {
        public int id;
        public String name;
        public boolean running;
        /** Whether the PC's agent knows the game (its library has it, or the user named it); it tells so in the game list and window info. */
        public boolean known = true;
    }

    final Gateway gateway;
    final Store.Device device;
    public final Map<Integer, Game> games = new LinkedHashMap<>();
    /** The started video contents: content id -> the indexes it shows (players, the desktop 99999, a game). */
    public final Map<Long, int[]> contents = new LinkedHashMap<>();
    public volatile boolean online = true;
    /** When Windows was last told to restart: its agent is silent (no heartbeat) for 5 s, or until restart(). */
    volatile long rebootedAt;
    /** A hung agent: the device takes the requests it is sent and answers none. */
    public volatile boolean silent;
    /** The unlock password as the app sends it; null when the device is not locked with one. */
    public volatile String lockPassword;
    public volatile boolean locked;
    /** Whether a PC lists its desktop (index 99999) with its players; off unless a test that plays the desktop turns it on. */
    public volatile boolean listsDesktop;
    /** The next content that the device starts sends nothing on its stream (its capture fails once), when a test sets it. */
    public volatile boolean dropsNextStream;
    // --- PC agent: version, upgrade and key driver ---
    /** The version of the PC's agent; 0: the version of the app that asks (an agent as new as the app). */
    public volatile int agentVersion;
    /** The PC's key-mapping driver fails to open for a started game until the app has it repaired. */
    public volatile boolean keyDriverBroken;

    /**
     * The agent fetches the build of the app's version, downloads and installs it, then starts again and tells its
     * version (OnlineNotify). With no newer build than its own there is nothing to fetch: the upgrade fails.
     */
    private void upgradeAgent(int appVersion, List<Msg> notices) {
        notices.add(upgradeStatus(LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusQueryURL));
        if (upgradeFails || appVersion <= (agentVersion > 0 ? agentVersion : appVersion)) {
            notices.add(upgradeStatus(LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusFailed));
            return;
        }
        notices.add(upgradeStatus(LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusDownload));
        notices.add(upgradeStatus(LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus.eStatusInstall));
        agentVersion = appVersion;
        new Thread(() -> { // installing takes the agent a moment before it starts again
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            restart();
        }).start();
    }

    /** The agent's download of a newer build fails (a test breaks it). */
    public volatile boolean upgradeFails;

    /** The app version the agent needs at least (0: any). */
    public volatile int minAppVersion;

    /** The agent starts (again) and tells its version: OnlineNotify, with ERR_FrozenError while its owner is frozen. */
    public void restart() {
        synchronized (gateway.store) {
            rebootedAt = 0;
            gateway.broadcast(device, onlineInfo(notice(Msg.Type.OnlineNotify, -1), agentVersion > 0 ? agentVersion : 1_021_800).build());
        }
    }

    private Msg.Builder onlineInfo(Msg.Builder msg, int version) {
        Store.Account owner = gateway.store.accounts.get(device.ownerUid);
        if (owner != null && owner.frozenUntil > System.currentTimeMillis() / 1000) msg.setErrorCode(LdMessage.ErrorCode.ERR_FrozenError);
        return msg.setAppVersion(LdMessage.AppVersion.newBuilder()
                .setType(device.type == 1 ? LdMessage.AppVersion.Type.Windows : LdMessage.AppVersion.Type.Android)
                .setVersion(version).setMinVersion(minAppVersion > 0 ? minAppVersion : 1)
                .addEmulatorType(LdMessage.AppVersion.EmulatorType.Emulator_Android)
                .addEmulatorType(LdMessage.AppVersion.EmulatorType.Emulator_Android64));
    }

    private Msg upgradeStatus(LdMessage.UpgradeLDRemoteStatusNotify.UpgradeStatus status) {
        return notice(Msg.Type.UpgradeLDRemoteStatusNotify, -1).setUpgradeStatusNotify(LdMessage.UpgradeLDRemoteStatusNotify.newBuilder().setStatus(status)).build();
    }

    private Msg keyDriverFailed(int gameId) {
        return notice(Msg.Type.GameKeyFailedNotify, -1).setGameKeyFailedNotify(LdMessage.GameKeyFailedNotify.newBuilder().setGameId(gameId)
                .setType(LdMessage.GameKeyFailedNotify.Type.KeyDriver).setIsOpenError(true).setErrorCode(2)).build();
    }
    // --- end PC agent ---

    /** The send-only messages (input, IME text, keys) the device got, oldest first. */
    public final List<Msg> input = new java.util.concurrent.CopyOnWriteArrayList<>();
    private long nextContent = 1;

    SimDevice(Gateway gateway, Store.Device device) {
        this.gateway = gateway;
        this.device = device;
        if (device.type == 1) {
            addGame("Notepad", GAME_ID_BASE).known = false; // no game the agent's library knows
            addGame("Solitaire", GAME_ID_BASE);
        }
    }

    /**
     * A PC's games are indexes of its own kind: their top byte is 0x64..0x67 (CloudDevice.isSpecialCode), apart from
     * player indexes, and the app plays a game by its id. Games the agent found carry 0x64.
     */
    private static final int GAME_ID_BASE = 0x64000000;
    /** Games that a user added by hand carry 0x67 in their top byte (the app lets only those be deleted). */
    private static final int ADDED_GAME_ID_BASE = 0x67000000;
    /** The games tab's "add game manually" entry: the PC streams the window that the user picks on its picture. */
    private static final int PICKED_WINDOW = 0x66000000;

    /** The handle of the window of a game (or of the window picked by hand) on the PC. */
    public static long window(int gameId) {
        return 0x10000L + (gameId & 0xFFFF);
    }

    private Game addGame(String name, int base) {
        Game g = new Game();
        g.id = base + games.size() + 1;
        while (games.containsKey(g.id)) g.id++;
        g.name = name;
        games.put(g.id, g);
        return g;
    }

    void handle(Gateway.Session session, int requestSeq, Msg req) {
        if (silent) return;
        List<Msg> notices = new ArrayList<>();
        Msg.Builder rsp = Msg.newBuilder().setUid(req.getUid()).setUniIndexEmu(req.getUniIndexEmu())
                .setType(Msg.Type.forNumber(Math.min(req.getTypeValue() + 1, Msg.Type.UpgradeLDRemoteStatusNotify.getNumber())));
        synchronized (gateway.store) {
            switch (req.getType()) {
                case HeartBeat:
                    if (!req.getHeatBeat().getResponse()) return;
                    rsp.setType(Msg.Type.HeartBeat).setHeatBeat(LdMessage.HeartBeat.getDefaultInstance());
                    break;
                case OnlineNotify: {
                    int version = req.getAppVersion().getVersion();
                    onlineInfo(rsp, agentVersion > 0 ? agentVersion : version > 0 ? version : 1_021_800);
                    break;
                }
                case CommandReq:
                    command(req, rsp, notices);
                    break;
                case GameInfoReq: {
                    LdMessage.GameInfoRsp.Builder list = LdMessage.GameInfoRsp.newBuilder().setDeviceId(String.valueOf(device.channelId));
                    for (Game g : games.values()) {
                        list.addGameLocalItem(LdMessage.GameLocalItem.newBuilder().setPath("C:\\Games\\" + g.name).setVersion("1.0")
                                .setStatus(g.running ? LdMessage.GameStatusChangeNotify.Status.game_window_appear_VALUE : 0)
                                .setInfo(LdMessage.GameBaseInfo.newBuilder().setGameId(g.id).setName(g.name).setWindowName(g.name)
                                        .setCmd(g.name + ".exe").setIsKnow(g.known).setGameKeySupportMode(3))); // keyboard/mouse and joystick layouts
                    }
                    rsp.setGameInfoRsp(list);
                    break;
                }
                case AddGameReq: {
                    String name = req.getAddGameReq().getGameName();
                    boolean ok = !name.isEmpty();
                    if (ok) addGame(name, ADDED_GAME_ID_BASE);
                    rsp.setAddGameRsp(LdMessage.AddGameRsp.newBuilder().setSuccess(ok));
                    break;
                }
                case DeleteGameNotify: {
                    int id = req.getDeleteGameNotify().getGameId();
                    rsp.setDeleteGameNotifyRsp(LdMessage.DeleteGameNotifyRsp.newBuilder().setDeviceId(String.valueOf(device.channelId))
                            .setGameId(id).setSuccess(games.remove(id) != null));
                    break;
                }
                case StartGameReq:
                case StopGameReq: {
                    boolean start = req.getType() == Msg.Type.StartGameReq;
                    int id = start ? req.getStartGameReq().getGameId() : req.getStopGameReq().getGameId();
                    Game g = games.get(id);
                    if (g != null && start && keyDriverBroken) notices.add(keyDriverFailed(id));
                    if (g != null) {
                        g.running = start;
                        notices.add(notice(Msg.Type.GameStatusChangeNotify, -1).setGameStatusChangeNotify(LdMessage.GameStatusChangeNotify.newBuilder()
                                .setDeviceId(String.valueOf(device.channelId)).setGameId(id).setStatus(start
                                        ? LdMessage.GameStatusChangeNotify.Status.game_window_appear
                                        : LdMessage.GameStatusChangeNotify.Status.game_not_running)).build());
                    }
                    if (start) rsp.setStartGameRsp(LdMessage.StartGameRsp.newBuilder().setGameId(id).setSuccess(g != null));
                    else rsp.setStopGameRsp(LdMessage.StopGameRsp.newBuilder().setGameId(id).setSuccess(g != null));
                    break;
                }
                case UnlockComputerReq: {
                    LdMessage.UnlockComputerReq u = req.getUnlockComputerReq();
                    boolean ok = lockPassword == null || u.getUsePwd() && lockPassword.equals(u.getPwd());
                    if (ok) {
                        locked = false;
                        notices.add(notice(Msg.Type.DisplayUnLockNotify, -1).setDisplayUnLockNotify(LdMessage.DisplayUnLockNotify.getDefaultInstance()).build());
                    }
                    // refused: a one-tap unlock asks for the password (10001), a wrong one is told (10004)
                    rsp.setUnlockComputerRsp(LdMessage.UnlockComputerRsp.newBuilder().setSuccess(ok).setCode(ok ? 0 : u.getUsePwd() ? 10004 : 10001));
                    break;
                }
                case RebootWindowsReq:
                    for (Store.Player p : device.players) {
                        if (p.running) notices.add(playerNotice(p.msid, LdMessage.EmulatorStatusNotify.Status.eMsgPlayerExit));
                        p.running = false;
                    }
                    for (Game g : games.values()) g.running = false;
                    contents.clear(); // Windows restarts: its streams end too (its agent tells it is back with restart())
                    DeviceStream.stopAll(device.channelId);
                    rebootedAt = System.currentTimeMillis();
                    break;
                case RepairDriverReq:
                    keyDriverBroken = false;
                    break;
                case UploadLogfileReq:
                case InviteIntoRoomReq:
                    break;
                case UpgradeLDRemoteReq:
                    upgradeAgent(req.getAppVersion().getVersion(), notices);
                    break;
                case FilePushReq:
                    filePush(req.getFilePushReq(), rsp, notices);
                    break;
                case ContentReq:
                    contents(req.getContentsReq(), rsp);
                    break;
                case ImeStringReq:
                case ImeClipboardReq:
                case RawKeyReq: {
                    input.add(req);
                    Store.Player p = gateway.store.player(device, req.getUniIndexEmu());
                    if (p != null) input(p, req);
                    return; // input gets no reply
                }
                default:
                    input.add(req);
                    return; // input and other send-only messages get no reply
            }
        }
        session.send(device.channelId, requestSeq, 0, rsp.build());
        for (Msg n : notices) gateway.broadcast(device, n);
    }

    /** Locks the PC's display with an unlock password (as the app sends it), as its user does; the apps are told. */
    public void lock(String password) {
        synchronized (gateway.store) {
            lockPassword = password;
            locked = true;
        }
        gateway.broadcast(device, notice(Msg.Type.DisplayLockNotify, -1).setDisplayLockNotify(LdMessage.DisplayLockNotify.getDefaultInstance()).build());
    }

    /** The device's user copies text on a player (99999: the PC's desktop): the apps are told its clipboard. */
    public void copy(int index, String text) {
        synchronized (gateway.store) {
            Store.Player p = gateway.store.player(device, index);
            if (p != null) p.settings.put("clipboard", text);
        }
        gateway.broadcast(device, notice(Msg.Type.AndroidClipboardNotify, index).setImeClipboardReq(LdMessage.ImeClipboardReq.newBuilder().setText(text)).build());
    }

    /** A text field of a player gains (or loses) the focus: its IME turns on (off) and the apps are told. */
    public void imeEnabled(int index, boolean enabled) {
        gateway.broadcast(device, notice(Msg.Type.AndroidImeEnableNotify, index).setAndroidImeEnable(LdMessage.AndroidImeEnableNotify.newBuilder().setEnable(enabled)).build());
    }

    /** The last operate notice; each stream of the device that runs meanwhile carries it once (in its SEI) instead of its layout. */
    private volatile Msg operating;

    /** A user of another account operates a player, as the device sees it: its streams name that user once. */
    public void operatedBy(int index, String uid, String userName) {
        operating = notice(Msg.Type.EmulatorOperateNotify, index).setEmulatorOperateNotify(LdMessage.EmulatorOperateNotify.newBuilder().setDeviceID(device.channelId)
                .addEmulatorOperate(LdMessage.EmulatorOperate.newBuilder().setUid(uid).setUserName(userName).setUniIndexEmu(index))).build();
    }

    /** Starts or closes a game on the PC as its user does: a running game's window is in front of the desktop. */
    public void runGame(String name, boolean running) {
        synchronized (gateway.store) {
            for (Game g : games.values()) if (g.name.equals(name)) g.running = running;
        }
    }

    /**
     * What a content's stream tells with each frame: its layout with the window info the PC has for it. The desktop
     * (99999) names the running game whose window is in front, in its layout (as agents before 1.2.13 tell it) and as a
     * WindowInfoNotify of its own (later agents); a game's content (or the window picked by hand) tells that window:
     * its handle, whether the agent knows the game, its size and place in the picture (the captured window fills it)
     * and the monitor of the picture.
     */
    private List<Msg> withWindow(List<Integer> shown, Msg layout, int width, int height) {
        int index = shown.size() == 1 ? shown.get(0) : -1;
        LdMessage.WindowInfoNotify.Builder info = LdMessage.WindowInfoNotify.newBuilder();
        synchronized (gateway.store) {
            Game g = games.get(index);
            if (index == 99999) {
                for (Game running : games.values()) {
                    if (running.running) {
                        info.setIsKnownGame(running.known).setCurrentGameID(running.id);
                        break;
                    }
                }
            } else if (g != null || index == PICKED_WINDOW) {
                LdMessage.RectInfo whole = LdMessage.RectInfo.newBuilder().setRight(1).setBottom(1).build();
                info.setCaptureMode(LdMessage.WindowInfoNotify.CaptureMode.CaptureMode_Game).setGameId(index).setHwnd(window(index))
                        .setIsKnownGame(g != null && g.known).setCurrentGameID(index)
                        .setGameWinSize(LdMessage.Position.newBuilder().setX(1).setY(1)).setGameWindPos(LdMessage.Position.getDefaultInstance())
                        .addMonitor(LdMessage.Monitor.newBuilder().setWidth(width).setHeight(height).setOutWidth(width).setOutHeight(height)
                                .setRectInMonitor(whole).setRectInTexture(whole));
            } else {
                return List.of(layout); // players tell no window
            }
        }
        Msg.Builder b = layout.toBuilder();
        b.getLayoutTypeNotifyBuilder().setWindInfoNotify(info);
        if (index != 99999) return List.of(b.build());
        return List.of(b.build(), notice(Msg.Type.WindowInfoNotify, index).setWindowInfoNotify(info).build());
    }

    /** Text typed into the player's focused field (committed strings; DEL, key 67, takes one back) and its clipboard. */
    private static void input(Store.Player p, Msg req) {
        String text = p.settings.getOrDefault("text", "");
        if (req.getType() == Msg.Type.ImeStringReq) p.settings.put("text", text + req.getImeStringReq().getText());
        else if (req.getType() == Msg.Type.ImeClipboardReq) p.settings.put("clipboard", req.getImeClipboardReq().getText());
        else if (req.getRawKeyReq().getCode() == 67 && !text.isEmpty()) p.settings.put("text", text.substring(0, text.length() - 1));
    }

    private Msg.Builder notice(Msg.Type type, int index) {
        return Msg.newBuilder().setType(type).setUniIndexEmu(index);
    }

    private Msg playerNotice(int index, LdMessage.EmulatorStatusNotify.Status status) {
        return notice(Msg.Type.EmulatorStatusNotify, index)
                .setEmulatorStatus(LdMessage.EmulatorStatusNotify.newBuilder().setStatus(status)).build();
    }

    /** The text commands of the players: list3, add, copy, launch, quit, remove, reboot, copytime, rename, setting, modify, action, rock, operate*. */
    private void command(Msg req, Msg.Builder rsp, List<Msg> notices) {
        String text = req.getCommandReq().getParameter().trim();
        String verb = text.split("\\s+")[0];
        Map<String, String> opts = options(text);
        Store store = gateway.store;
        Store.Player p = opts.containsKey("index") && !opts.get("index").contains(",")
                ? store.player(device, parseInt(opts.get("index"))) : null;
        boolean needsPlayer = !verb.equals("list3") && !verb.equals("add") && !verb.equals("copy") && !verb.startsWith("operate");
        if (needsPlayer && p == null) {
            rsp.setErrorCode(LdMessage.ErrorCode.ERR_PlayerNotExist);
            return;
        }
        LdMessage.CommandRsp.Builder out = LdMessage.CommandRsp.newBuilder();
        switch (verb) {
            case "list3": {
                LdMessage.CmdList3.Builder list = LdMessage.CmdList3.newBuilder();
                List<String> wanted = opts.containsKey("index") ? List.of(opts.get("index").split(",")) : null;
                for (Store.Player x : device.players) {
                    if (wanted != null && !wanted.contains(String.valueOf(x.msid))) continue;
                    list.addEmulator(LdMessage.Emulator.newBuilder().setUniIndexEmu(x.msid).setName(x.name)
                            .setStatus(x.running ? LdMessage.Emulator.Status.Running : LdMessage.Emulator.Status.Stopped)
                            .setWidth(parseInt(setting(x, "width"))).setHeight(parseInt(setting(x, "height")))
                            .setDpi(parseInt(setting(x, "dpi"))).setApilevel(28).setMonitors(1));
                }
                // a PC lists its own desktop too (index 99999), always running, once a test asks for it
                if (device.type == 1 && listsDesktop && (wanted == null || wanted.contains("99999"))) {
                    list.addEmulator(LdMessage.Emulator.newBuilder().setUniIndexEmu(99999).setName(device.name)
                            .setStatus(LdMessage.Emulator.Status.Running).setWidth(1920).setHeight(1080).setDpi(160).setMonitors(1));
                }
                out.setCmdList3(list);
                break;
            }
            case "add":
            case "copy": {
                Store.Player from = verb.equals("copy") ? store.player(device, parseInt(opts.get("from"))) : null;
                if (verb.equals("copy") && from == null) {
                    rsp.setErrorCode(LdMessage.ErrorCode.ERR_PlayerNotExist);
                    return;
                }
                Store.Player n = store.addPlayer(device, from == null ? device.name + "-" + device.players.size() : from.name + "-copy");
                if (from != null) {
                    n.settings.putAll(from.settings);
                    n.apps.clear();
                    n.apps.addAll(from.apps);
                }
                rsp.setUniIndexEmu(n.msid);
                notices.add(playerNotice(n.msid, LdMessage.EmulatorStatusNotify.Status.eMsgPlayerAdd));
                break;
            }
            case "launch":
            case "reboot":
                p.running = true;
                notices.add(playerNotice(p.msid, LdMessage.EmulatorStatusNotify.Status.eMsgPlayerAndroid));
                break;
            case "quit":
                p.running = false;
                notices.add(playerNotice(p.msid, LdMessage.EmulatorStatusNotify.Status.eMsgPlayerExit));
                break;
            case "remove":
                device.players.remove(p);
                store.shares.removeIf(s -> s.channelId == device.channelId && s.msid == p.msid);
                notices.add(playerNotice(p.msid, LdMessage.EmulatorStatusNotify.Status.eMsgPlayerRemove));
                break;
            case "copytime":
                out.setCmdCopyTime(LdMessage.CmdCopyTime.newBuilder().setTotalTime(10 + 5 * p.apps.size()));
                break;
            case "rename": {
                int at = text.indexOf("--title ");
                String title = at < 0 ? "" : text.substring(at + 8).trim();
                if (title.isEmpty()) {
                    rsp.setErrorCode(LdMessage.ErrorCode.ERR_ParseError);
                    return;
                }
                p.name = title;
                break;
            }
            case "setting": {
                JsonObject o = new JsonObject();
                o.addProperty("cpu", setting(p, "cpu"));
                o.addProperty("memory", setting(p, "memory"));
                o.addProperty("root", setting(p, "root").equals("1"));
                o.addProperty("width", parseInt(setting(p, "width")));
                o.addProperty("height", parseInt(setting(p, "height")));
                o.addProperty("dpi", parseInt(setting(p, "dpi")));
                out.setOutput(o.toString());
                break;
            }
            case "modify": {
                String[] res = String.valueOf(opts.get("resolution")).split(",");
                if (res.length != 3 || parseInt(res[0]) <= 0 || parseInt(res[1]) <= 0 || parseInt(res[2]) <= 0) {
                    rsp.setErrorCode(LdMessage.ErrorCode.ERR_SetResolutionError);
                    return;
                }
                p.settings.put("width", res[0]);
                p.settings.put("height", res[1]);
                p.settings.put("dpi", res[2]);
                for (String k : new String[]{"cpu", "memory", "root"}) if (opts.containsKey(k)) p.settings.put(k, opts.get(k));
                break;
            }
            case "action": {
                int volume = parseInt(setting(p, "volume")) + ("volumeup".equals(opts.get("value")) ? 1 : -1);
                p.settings.put("volume", String.valueOf(Math.max(0, Math.min(15, volume))));
                break;
            }
            case "rock":
                break;
            case "operatelist":
            case "operateinfo":
            case "operaterecord":
                rsp.setOperateRecord(LdMessage.OperateRecord.newBuilder().setContent(record(verb, opts, text)));
                if (verb.equals("operaterecord") && text.contains("--content ")) { // the player tells the apps what it does now (records, plays, stopped)
                    notices.add(notice(Msg.Type.OperateRecordNotify, parseInt(opts.get("index"))).setOperateRecord(LdMessage.OperateRecord.newBuilder()
                            .setContent(text.substring(text.indexOf("--content ") + 10))).build());
                }
                break;
            default:
                rsp.setErrorCode(LdMessage.ErrorCode.ERR_ParseError);
                return;
        }
        rsp.setCommandRsp(out);
    }

    /** Operation records (scripts) of a player, kept in its settings as "record:<file>" -> info JSON. */
    private String record(String verb, Map<String, String> opts, String text) {
        Store.Player p = gateway.store.player(device, parseInt(opts.get("index")));
        JsonObject result = new JsonObject();
        if (p == null) {
            result.addProperty("code", 1);
            return verb.equals("operatelist") ? "[]" : result.toString();
        }
        if (verb.equals("operatelist")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : p.settings.entrySet()) {
                if (!e.getKey().startsWith("record:")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("file", e.getKey().substring(7));
                o.addProperty("createTime", Http.parse(e.getValue()).has("createTime") ? Http.str(Http.parse(e.getValue()), "createTime") : "");
                list.add(o);
            }
            return list.toString();
        }
        if (verb.equals("operateinfo")) {
            String info = p.settings.get("record:" + opts.get("file"));
            result.addProperty("code", info == null ? 1 : 0);
            if (info != null) result.add("info", Http.parse(info));
            return result.toString();
        }
        int at = text.indexOf("--content ");
        JsonObject op = Http.parse(at < 0 ? "" : text.substring(at + 10));
        String file = Http.str(op, "file");
        if (op.has("info") && file != null) { // 21: new settings of a record, which keeps its name and creation time
            JsonObject info = Http.parse(p.settings.get("record:" + file));
            op.getAsJsonObject("info").entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
            p.settings.put("record:" + file, info.toString());
        }
        if (op.has("files")) { // 22: merge the named records, in order, into a new "merged_script(n)" record
            int n = 1;
            while (p.settings.containsKey("record:merged_script(" + n + ").rec")) n++;
            JsonObject merged = new JsonObject();
            merged.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            merged.add("files", op.get("files"));
            boolean all = op.getAsJsonArray("files").size() > 1;
            for (com.google.gson.JsonElement f : op.getAsJsonArray("files")) all &= p.settings.containsKey("record:" + Http.str(f.getAsJsonObject(), "file"));
            if (all) p.settings.put("record:merged_script(" + n + ").rec", merged.toString());
            else file = "merged_script(" + n + ").rec"; // a part missing: nothing merged, the reply says so
        }
        // ops on no file (2: start recording, 1: stop it) name none, or an empty one
        result.addProperty("code", file == null || file.isEmpty() || p.settings.containsKey("record:" + file) ? 0 : 1);
        if (op.has("opType") && op.get("opType").getAsInt() == 23 && file != null) p.settings.remove("record:" + file); // 23: delete
        return result.toString();
    }

    private void filePush(LdMessage.FilePushReq push, Msg.Builder rsp, List<Msg> notices) {
        byte[] bytes = null;
        try {
            bytes = gateway.store.objects.get(URI.create(push.getUrl()).getPath().replaceFirst("^/+", ""));
        } catch (IllegalArgumentException ignored) {
        }
        LdMessage.FilePushRsp.Builder accepted = LdMessage.FilePushRsp.newBuilder().setId(push.getId());
        for (int index : push.getUniIndexEmuList()) {
            Store.Player p = gateway.store.player(device, index);
            if (p == null) continue;
            accepted.addUniIndexEmu(index);
            Msg.Builder done = notice(Msg.Type.FilePushNotify, index).setFilePushNotify(LdMessage.FilePushNotify.newBuilder().setId(push.getId()));
            if (bytes == null) done.setErrorCode(LdMessage.ErrorCode.ERR_FileNotExist);
            else if (!p.apps.contains(push.getName())) p.apps.add(push.getName());
            notices.add(done.build());
        }
        rsp.setFilePushRsp(accepted);
    }

    /** Starts or frees video contents; each started content gets its room and stream ids and the layout of its players. */
    private void contents(LdMessage.ContentsReq req, Msg.Builder rsp) {
        LdMessage.ContentsRsp.Builder out = LdMessage.ContentsRsp.newBuilder();
        if (req.getContentsCount() == 0) { // no contents: the app frees the device
            contents.clear();
            DeviceStream.stopAll(device.channelId);
        }
        for (LdMessage.ContentReq c : req.getContentsList()) {
            LdMessage.ContentRsp.Builder r = LdMessage.ContentRsp.newBuilder();
            if (c.getAction() == LdMessage.Action.Action_Delete) {
                contents.clear();
                DeviceStream.stopAll(device.channelId);
                out.addContents(r);
                continue;
            }
            List<Integer> shown = new ArrayList<>();
            if (c.getType() == LdMessage.ContentType.ContentType_Video_Composite) shown.addAll(c.getVideoComposite().getUniIndexEmuListList());
            else if (c.hasVideoGame()) shown.add(c.getVideoGame().getUniIndexEmu());
            else shown.add(c.getVideoCommon().getUniIndexEmu()); // a game on a device without rooms comes as common video
            if (c.hasGameInfo()) captures.add(c.getGameInfo()); // an agent of 1.2.15 on: the game's own index, its capture apart
            else if (c.hasVideoGame()) captures.add(LdMessage.CaptureGameReq.newBuilder().setCaptureMode(c.getVideoGame().getCaptureMode())
                    .setCursorX(c.getVideoGame().getCursorX()).setCursorY(c.getVideoGame().getCursorY()).build());
            LdMessage.ErrorCode error = LdMessage.ErrorCode.ERR_NoError;
            for (int index : shown) {
                boolean game = games.containsKey(index) || index == 99999 || index == PICKED_WINDOW; // a PC's desktop (99999) is no player either
                Store.Player p = index < 0 || game ? null : gateway.store.player(device, index);
                if (index >= 0 && p == null && !game) error = LdMessage.ErrorCode.ERR_PlayerNotExist;
                else if (p != null && !p.running && error == LdMessage.ErrorCode.ERR_NoError) error = LdMessage.ErrorCode.ERR_PlayerDie;
            }
            long id = nextContent++;
            r.setContentID(id).setErrorCode(error);
            // the layout names the players of the content, also when it failed (the app tells them the error)
            int columns = (int) Math.ceil(Math.sqrt(shown.size()));
            for (int i = 0; i < shown.size(); i++) {
                r.addLayoutList(LdMessage.Layout.newBuilder().setUniIndexEmu(shown.get(i))
                        .setX((i % columns) / (float) columns).setY((i / columns) / (float) columns)
                        .setWidth(1f / columns).setHeight(1f / columns));
            }
            if (error == LdMessage.ErrorCode.ERR_NoError) {
                contents.put(id, shown.stream().mapToInt(Integer::intValue).toArray());
                r.setRoomID(device.channelId).setStreamID("stream-" + device.channelId + "-" + id)
                        .setBroadcastStreamID("broadcast-" + device.channelId + "-" + id);
                Store.Player first = shown.isEmpty() ? null : gateway.store.player(device, shown.get(0));
                Msg layout = notice(Msg.Type.LayoutTypeNotify, shown.isEmpty() ? -1 : shown.get(0))
                        .setLayoutTypeNotify(LdMessage.LayoutTypeNotify.newBuilder().setContentID(id).setDeviceID(device.channelId)
                                .setContentType(c.getType()).setType(LdMessage.LayoutType.forNumber(shown.size() <= 1 ? 1 : shown.size() <= 4 ? 4 : 9))
                                .addAllLayout(r.getLayoutListList()).addAllUniIndexEmu(shown)).build();
                int width = first == null ? 720 : parseInt(setting(first, "width")), height = first == null ? 1280 : parseInt(setting(first, "height"));
                if (dropsNextStream) dropsNextStream = false;
                else DeviceStream.start(device.channelId, r.getStreamID(), c.getControlStreamID(), input, width, height, new java.util.function.Supplier<List<Msg>>() {
                            Msg told = operating; // each stream tells once of an operator who comes while it runs

                            public List<Msg> get() {
                                Msg o = operating;
                                if (o == null || o == told) return withWindow(shown, layout, width, height);
                                return List.of(told = o);
                            }
                        });
            }
            out.addContents(r);
        }
        rsp.setContentsRsp(out);
    }

    private static String setting(Store.Player p, String key) {
        switch (key) {
            case "cpu": return p.settings.getOrDefault(key, "2");
            case "memory": return p.settings.getOrDefault(key, "2048");
            case "root": return p.settings.getOrDefault(key, "0");
            case "width": return p.settings.getOrDefault(key, "720");
            case "height": return p.settings.getOrDefault(key, "1280");
            case "dpi": return p.settings.getOrDefault(key, "320");
            case "volume": return p.settings.getOrDefault(key, "8");
            default: return p.settings.getOrDefault(key, "");
        }
    }

    /** "--key value" pairs of a command line; a value runs to the next option. */
    private static Map<String, String> options(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        String[] parts = text.split("\\s+");
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].startsWith("--")) continue;
            String key = parts[i].substring(2);
            map.put(key, i + 1 < parts.length && !parts[i + 1].startsWith("--") ? parts[i + 1] : "");
        }
        if (parts.length > 1 && !parts[1].startsWith("--")) map.put("arg", parts[1]);
        return map;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The game windows the app asked the PC to capture (capture mode, cursor point), oldest first. */
    public final List<LdMessage.CaptureGameReq> captures = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The captured game's window is no longer in front (exit as the agent reports it), as the PC tells the apps. */
    public void windowNotInFront(boolean exit) {
        gateway.broadcast(device, notice(Msg.Type.WindowNotInForegroundNotify, -1).setErrorCode(LdMessage.ErrorCode.ERR_GameWindowNotInForegroundError)
                .setWindowNotInForegroundNotify(LdMessage.WindowNotInForegroundNotify.newBuilder().setExit(exit)).build());
    }

    /** The PC's key driver fails while the game runs: the app is told as the PC tells it (a repair mends it). */
    public void keyDriverFails(int gameId) {
        keyDriverBroken = true;
        gateway.broadcast(device, keyDriverFailed(gameId));
    }
}
