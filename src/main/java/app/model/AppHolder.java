package app.model;

import app.config.model.AboutInfo;
import app.config.model.AccessMethod;
import app.config.model.AudioSourceType;
import app.config.model.InstallLocation;
import app.config.model.PublishingSettings;
import app.config.model.ResigningSettings;
import app.config.model.SigningSettings;
import app.config.model.TextBundle;
import app.config.video.VideoList;
import app.config.writing.WritingSystem;
import app.model.config.settings.SettingEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app definition: the app itself, and its ProjectSettings. */
public class AppHolder {
    private final ProjectSettings project;
    private final TextBundle appNames = new TextBundle();
    private final List<String> requiredFeatures = new ArrayList<>();
    private final PublishingSettings publishing = new PublishingSettings();
    private final SigningSettings signing = new SigningSettings();
    private final ResigningSettings resigning = new ResigningSettings();
    private final AboutInfo about = new AboutInfo();
    private final VideoList videos = new VideoList();
    private List<SettingEntry> settingEntries;
    private String packageName;
    private String appFolder;
    private String textSetting;
    private String audioLanguage;
    private String videoSource;
    private String databaseFilename;
    private String projectName;
    private String projectDescription;
    private String projectGroup;
    private String programVersion;
    private String versionName;
    private String ipaVersionName;
    private AudioSourceType audioSource;
    private InstallLocation installLocation;
    private boolean enabled;
    private boolean compression;
    private boolean multipleApks;
    private boolean appendVersionApk;
    private boolean appendVersionIpa;
    private int minSdk;
    private int versionCode;
    private int ipaBuild;

    public AppHolder() {
        this(new ProjectSettings());
    }

    public AppHolder(ProjectSettings project) {
        this.project = project;
    }

    public ProjectSettings getProject() {
        return project;
    }

    /** The app name in the interface language. */
    public String getAppName() {
        return appNames.getText(project.getInterfaceLanguage().getCode());
    }

    public TextBundle getAppNames() {
        return appNames;
    }

    public String getPackageId() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** The app folder, which names the app's files. */
    public String getAppCode() {
        return appFolder;
    }

    public void setAppFolder(String appFolder) {
        this.appFolder = appFolder;
    }

    /** The features the app requires; "standalone" means it needs no online service. */
    public List<String> getRequiredFeatures() {
        return requiredFeatures;
    }

    public boolean isStandalone() {
        return requiredFeatures.contains("standalone");
    }

    /** The settings the user can change: interface language, keep screen on, audio access. */
    public List<SettingEntry> getSettingEntries() {
        if (settingEntries == null) {
            List<String> codes = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (WritingSystem ws : project.getWritingSystems()) {
                if (!ws.isEnabled())
                    continue;
                codes.add(ws.getCode());
                names.add(ws.getDisplayNames().getText(ws.getCode()));
            }
            settingEntries = Arrays.asList(
                    new SettingEntry("interface-language", "Settings_Interface_Language",
                            SettingEntry.Type.LIST, codes, names),
                    new SettingEntry("keep-screen-on", "Settings_Keep_Screen_On", SettingEntry.Type.LIST,
                            Arrays.asList("false", "true"), Arrays.asList("Settings_Off", "Settings_On")),
                    new SettingEntry("audio-access-method", "Settings_Audio_Access_Method",
                            SettingEntry.Type.LIST,
                            Arrays.asList(AccessMethod.DOWNLOAD.getKey(), AccessMethod.STREAM.getKey()),
                            Arrays.asList("Settings_Audio_Download", "Settings_Audio_Stream")));
        }
        return settingEntries;
    }

    public PublishingSettings getPublishing() {
        return publishing;
    }

    public SigningSettings getSigning() {
        return signing;
    }

    public ResigningSettings getResigning() {
        return resigning;
    }

    public AboutInfo getAbout() {
        return about;
    }

    public VideoList getVideos() {
        return videos;
    }

    public void setTextSetting(String textSetting) {
        this.textSetting = textSetting;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAudioSource(AudioSourceType audioSource) {
        this.audioSource = audioSource;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public void setDatabaseFilename(String databaseFilename) {
        this.databaseFilename = databaseFilename;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setProjectGroup(String projectGroup) {
        this.projectGroup = projectGroup;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setInstallLocation(InstallLocation installLocation) {
        this.installLocation = installLocation;
    }

    public void setMultipleApks(boolean multipleApks) {
        this.multipleApks = multipleApks;
    }

    public void setAppendVersionApk(boolean appendVersionApk) {
        this.appendVersionApk = appendVersionApk;
    }

    public void setAppendVersionIpa(boolean appendVersionIpa) {
        this.appendVersionIpa = appendVersionIpa;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setIpaBuild(int ipaBuild) {
        this.ipaBuild = ipaBuild;
    }

    public void setIpaVersionName(String ipaVersionName) {
        this.ipaVersionName = ipaVersionName;
    }
}
