package app.permission

// The permission helper under the package the video screen imports it from.
typealias PermissionRequest = permission.PermissionRequest
typealias PermissionResult = permissionui.PermissionResult
