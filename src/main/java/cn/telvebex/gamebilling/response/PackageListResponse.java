/*
 * Wraps a list of GamePackageInfo entries for the resource framework, registered under the name
 * "pkgchannellist". Its single array attribute, also keyed "pkgchannellist", carries
 * GamePackageInfo.class as the element type and stores the incoming list reference through an
 * unchecked cast.
 */
package cn.telvebex.gamebilling.response;

import cn.telvebex.gamebilling.resource.GamePackageInfo;
import cn.telvebex.sdk.attribute.ArrayAttribute;
import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;
import cn.telvebex.sdk.response.ListResponse;

import java.util.List;

public class PackageListResponse extends ListResponse {

	/**
	 * Null until set through the attribute callback or setPackageInfos.
	 */
	List<GamePackageInfo> mPackageInfos;

	public List<GamePackageInfo> getPackageInfos() {
		return mPackageInfos;
	}

	public void setPackageInfos(List<GamePackageInfo> packageInfos) {
		mPackageInfos = packageInfos;
	}

	public static ResourceClass getResourceClass() {
		ResourceClass klass = new ResourceClass(PackageListResponse.class, "pkgchannellist") {
			public Resource factory() {
				return new PackageListResponse();
			}
		};
		klass.getAttributes().put("pkgchannellist", new ArrayAttribute(GamePackageInfo.class) {
			public void set(Resource obj, List<?> values) {
				((PackageListResponse) obj).mPackageInfos = (List<GamePackageInfo>) values;
			}

			public List<? extends Resource> get(Resource obj) {
				return ((PackageListResponse) obj).mPackageInfos;
			}
		});
		return klass;
	}

}
