/*
 * Holds one package entry (id, name and two channel ids) for the resource framework.
 * getResourceClass registers it under the element name "pkgchannelinfo" with a factory for empty
 * instances and one string attribute per field. Each attribute's set/get callbacks read and write
 * the private fields directly, so a parser can create an instance and fill it by attribute name.
 * The public setters and getters expose the same fields to ordinary code.
 */
package cn.telvebex.gamebilling.resource;

import cn.telvebex.sdk.attribute.StringAttribute;
import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;

public class GamePackageInfo extends Resource {

	private String mPackageId;// 包id
	private String mName;// 包名称
	private String mChannelGH;
	private String mChannelPT;

	public GamePackageInfo() {
	}

	public GamePackageInfo(String id, String name) {
		mPackageId = id;
		mName = name;
	}

	public static ResourceClass getResourceClass() {
		// The factory returns a blank instance; its fields stay null until attribute callbacks or
		// setters fill them.
		ResourceClass klass = new ResourceClass(GamePackageInfo.class, "pkgchannelinfo") {
			public Resource factory() {
				return new GamePackageInfo();
			}
		};

		// Each key is the attribute name the framework matches; the casts assume the callback only
		// receives GamePackageInfo objects.
		klass.getAttributes().put("packageid", new StringAttribute() {
			public void set(Resource obj, String value) {
				((GamePackageInfo) obj).mPackageId = value;
			}

			public String get(Resource obj) {
				return ((GamePackageInfo) obj).mPackageId;
			}
		});

		klass.getAttributes().put("packagename", new StringAttribute() {
			public void set(Resource obj, String value) {
				((GamePackageInfo) obj).mName = value;
			}

			public String get(Resource obj) {
				return ((GamePackageInfo) obj).mName;
			}
		});

		klass.getAttributes().put("channelid_gh", new StringAttribute() {
			public void set(Resource obj, String value) {
				((GamePackageInfo) obj).mChannelGH = value;
			}

			public String get(Resource obj) {
				return ((GamePackageInfo) obj).mChannelGH;
			}
		});

		klass.getAttributes().put("channelid_pt", new StringAttribute() {
			public void set(Resource obj, String value) {
				((GamePackageInfo) obj).mChannelPT = value;
			}

			public String get(Resource obj) {
				return ((GamePackageInfo) obj).mChannelPT;
			}
		});

		return klass;
	}

	public void setId(String id) {
		mPackageId = id;
	}

	public String getPackageId() {
		return mPackageId;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setChannelId_GH(String channelId_GH) {
		mChannelGH = channelId_GH;
	}

	public String getChannelId_GH() {
		return mChannelGH;
	}

	public void setChannelId_PT(String channelId_PT) {
		mChannelPT = channelId_PT;
	}

	public String getChannelId_PT() {
		return mChannelPT;
	}

}
